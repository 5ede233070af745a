/*
 * Opens the app's web screens from the settings, the user centre, the home tabs and the return
 * reminder. For each, it checks the address loaded into the WebView and the toolbar title. setUp
 * grants location, fixes the host position, logs in and goes from the launcher to the main screen,
 * which every test starts from. showsPage compares the last loaded URL with the test server's base
 * URL plus a relative path.
 */
package com.pelverio.app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.user.info.UserGuideActivity;
import com.pelverio.backend.BackendServer;
import com.pelverio.host.HostLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user guide, a page picked by its id from misc/webpage, the home tabs of
 * misc/topmenu and the return reminder, each shown with its title and address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class WebPagesTest
{
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        // The main screen is reached with location permission already held and a fixed position
        // from HostLocation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HostLocation.fix(22.5431, 114.0579);
        TestBackend.login("13800000001");
        // The launcher moves on to the next activity, and with a user logged in the cast expects
        // that activity to be MainActivity.
        main = (MainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    /** Waits for the page a web screen shows and checks its title and address. */
    private void showsPage(Activity web, String title, String address) throws Exception
    {
        WebView view = (WebView) web.findViewById(R.id.wv_help);
        // The address is loaded only after the screen has its data, so the URL is polled rather
        // than read at once.
        TestBackend.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        // Expected addresses are relative to the test server, so the base from server.url() is put
        // in front of them.
        assertEquals(server.url() + address, shadowOf(view).getLastLoadedUrl());
        assertEquals(title, ((WebActivity) web).getmTitle().getText().toString());
    }

    private Activity userCentre()
    {
        // The left toolbar icon on the main screen opens the user centre.
        main.findViewById(R.id.iv_main_toolbar_left).performClick();
        return TestBackend.next(main);
    }

    @Test
    public void aSettingsLinkShowsThePageOfItsId() throws Exception
    {
        Activity settings = userCentre();
        settings.findViewById(R.id.rl_user_center_setting).performClick();
        settings = TestBackend.next(settings);
        settings.findViewById(R.id.rl_setting_about).performClick();
        // The about-us row opens the page with id 11 from misc/webpage.
        showsPage(TestBackend.next(settings), "关于我们", "pages/web/11.html");
    }

    @Test
    public void theUserCentreOpensTheUserGuide() throws Exception
    {
        Activity centre = userCentre();
        centre.findViewById(R.id.rl_user_center_guide).performClick();
        Activity guide = TestBackend.next(centre);
        // The guide has its own activity class, yet it shows through the same WebView and title as
        // the other web screens.
        assertEquals(UserGuideActivity.class, guide.getClass());
        showsPage(guide, "使用帮助", "pages/web/5.html");
    }

    @Test
    public void theHomeTabsAndTheReturnReminderOpenTheirPages() throws Exception
    {
        // The tab buttons sit one level down, inside the first child of the tabs view.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // The three tabs come from misc/topmenu and are built after that answer arrives, so their
        // count is awaited.
        TestBackend.waitFor(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        showsPage(TestBackend.next(main), "骑行指南", "pages/tab/2.html");

        main.findViewById(R.id.rl_main_tixing).performClick();
        // The return reminder points at another path on the same server, with its whole query
        // string kept.
        showsPage(TestBackend.next(main), "还车温馨提醒", "wx/app/index.php?i=4&c=site&a=site&do=detail&id=1");
    }
}
