/*
 * Tests the settings screen, reached through the map's toolbar and the user centre with a
 * logged-in user, against a local backend. setUp keeps each screen on that path in a field because
 * the log-out tests check which of them finish. The cache test builds its own SettingActivity
 * after writing a file, so the size is measured with the file present. Log-out is checked both
 * when the server accepts the app's session token and when the token it holds no longer matches.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.user.UserCenterNotLoginActivity;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings clear the cache, log out (user/logout, then everything signed in closes and
 * the logged-out centre opens; a refused log-out keeps the user in) and open the four web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class SettingTest
{
    private BackendServer server;
    private MainActivity main;
    /**
     * Kept so the log-out tests can check that the centre closes too, or stays open.
     */
    private Activity centre;
    private Activity settings;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TestBackend.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.iv_main_toolbar_left));
        centre = TestBackend.next(main);
        TestBackend.click(centre.findViewById(R.id.rl_user_center_setting));
        settings = TestBackend.next(centre);
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception
    {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.cache");
        try (FileOutputStream out = new FileOutputStream(cached))
        {
            // 20 KB written so the shown size cannot round to 0KB.
            out.write(new byte[20 * 1024]);
        }
        // Built again after the file exists, because the screen from setUp measured the cache
        // before it was written.
        settings = Robolectric.setupActivity(SettingActivity.class);
        final TextView size = (TextView) settings.findViewById(R.id.tv_setting_clean_cache_num);
        assertTrue(size.getText().toString().endsWith("KB"));
        assertFalse("0KB".equals(size.getText().toString()));

        TestBackend.click(settings.findViewById(R.id.rl_setting_clean_cache));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除缓存吗？", shadowOf(dialog).getMessage().toString());
        // The positive button confirms; the cache is not cleared until it is clicked.
        TestBackend.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Waited on because the cleared size is shown only after the clearing finishes.
        TestBackend.waitFor(() -> "0KB".equals(size.getText().toString()));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoggedOutCentre() throws Exception
    {
        // Set so the final wait can see the log-out path clear it on the server.
        server.state().shop_user = "pelverio";
        // Push must be running before the log-out, or the check after it would prove nothing.
        assertFalse(JPushInterface.isPushStopped(main));
        TestBackend.click(settings.findViewById(R.id.btn_setting));

        TestBackend.waitFor(settings::isFinishing);
        // The server drops the session token, and the app drops its login and its stored token.
        assertNull(server.state().user("13800000001").accessToken);
        assertFalse(LoginUtil.isLogin());
        assertNull(Arad.preferences.getString(Constants.USER_TOKEN));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // The centre opened in setUp also finishes, not just the settings screen.
        assertTrue(centre.isFinishing());
        assertTrue(JPushInterface.isPushStopped(main));
        // Settings starts the logged-out centre as it closes.
        Activity loggedOut = TestBackend.next(settings);
        assertEquals(UserCenterNotLoginActivity.class, loggedOut.getClass());
        TestBackend.waitFor(() -> server.state().shop_user == null);
    }

    @Test
    public void refusedLogOutKeepsTheUserIn() throws Exception
    {
        // The server no longer knows this session (ended elsewhere).
        server.state().user("13800000001").accessToken = "token-elsewhere";
        TestBackend.click(settings.findViewById(R.id.btn_setting));

        TestBackend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginUtil.isLogin());
        // The app keeps its own token even though the server's no longer matches it.
        assertEquals("token-1001", Arad.preferences.getString(Constants.USER_TOKEN));
        assertFalse(settings.isFinishing());
        assertFalse(centre.isFinishing());
        // Nothing is started after a refused log-out.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void rowsOpenTheirWebPages() throws Exception
    {
        // Kept in step with titles and pages: index i gives the row, the title the web screen
        // shows and the page it loads.
        int[] rows = {R.id.rl_setting_user_pact, R.id.rl_setting_description, R.id.rl_setting_recharge_pact, R.id.rl_setting_about};
        String[] titles = {"用户协议", "押金说明", "充值协议", "关于我们"};
        String[] pages = {"web/1.html", "web/2.html", "web/3.html", "web/11.html"};
        for (int i = 0; i < rows.length; i++)
        {
            TestBackend.click(settings.findViewById(rows[i]));
            final WebActivity web = (WebActivity) TestBackend.next(settings);
            // A final copy of i, because the lambda cannot capture the loop variable, which
            // changes.
            final int page = i;
            TestBackend.waitFor(() -> titles[page].equals(web.getmTitle().getText().toString()));
            // Each page is loaded from the backend's URL under "pages/".
            assertEquals(server.url() + "pages/" + pages[i],
                    shadowOf((WebView) web.findViewById(R.id.wv_help)).getLastLoadedUrl());
        }
    }
}
