/*
 * Tests sharing from three screens, where the share library's static Platform.testAccount decides
 * whether the chosen platform answers done or cancelled. Each test starts at the launcher with a
 * logged-in user and a pinned location, then brings up a share dialog held by a fragment tagged
 * "share". shareTo clicks one of its four platforms, and answered checks that the progress dialog
 * shows until the main looper is idled and is gone afterwards. tearDown clears testAccount, since
 * a static value would otherwise carry into the next test.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.cycling.CyclingResultActivity;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.main.ShopFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing misc/share through the platform picked, from the invite screen, the ride result
 * and the shop page; the platform answers done when signed in (Platform.testAccount), else
 * cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ShareTest
{
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HostLocation.fix(22.5431, 114.0579);
        TestBackend.login("13800000001");
        main = (MainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @After
    public void tearDown()
    {
        Platform.testAccount = null;
        TestBackend.stop(server);
    }

    /** Picks a platform in the share dialog; the busy dialog shows until the platform answers. */
    private void shareTo(AppCompatActivity screen, int platform)
    {
        // The dialog comes from the fragment tagged "share"; it exists only after the screen's
        // share button was clicked and the looper idled.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("share")).getDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        // Reset so the caller's toast check sees only what this share produces; the cancelled test
        // expects none at all.
        ShadowToast.reset();
        // platform is a position in the four-item list and is passed as both position and id.
        dialog.getListView().performItemClick(null, platform, platform);
        answered();
    }

    /** The busy dialog is up while the platform works and goes once it answers. */
    private static void answered()
    {
        Dialog busy = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing ProgressDialog, which the click raises.
        assertTrue(busy instanceof ProgressDialog && busy.isShowing());
        // Idling runs the platform's queued answer, which closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(busy.isShowing());
    }

    private InviteFriendsActivity invite() throws Exception
    {
        main.findViewById(R.id.iv_main_toolbar_left).performClick();
        Activity centre = TestBackend.next(main);
        centre.findViewById(R.id.rl_user_center_invite).performClick();
        InviteFriendsActivity invite = (InviteFriendsActivity) TestBackend.next(centre);
        // The invite texts arrive from the backend, so the test waits for the title before
        // checking it.
        TestBackend.waitFor(() -> ((TextView) invite.findViewById(R.id.tv_invite_title)).length() > 0);
        assertEquals("一起来骑车", ((TextView) invite.findViewById(R.id.tv_invite_title)).getText().toString());
        assertEquals("扫码即骑，绿色出行", ((TextView) invite.findViewById(R.id.tv_invite_desc)).getText().toString());
        invite.findViewById(R.id.btn_invite).performClick();
        // Idled so the share dialog fragment is committed before shareTo looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return invite;
    }

    @Test
    public void anInviteIsShared() throws Exception
    {
        // With an account set the platform answers done, and the screen shows share_success.
        Platform.testAccount = new String[]{"wx-openid-1", "骑手"};
        InviteFriendsActivity invite = invite();
        shareTo(invite, 1);
        assertEquals(invite.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledShareSaysNothing() throws Exception
    {
        // No account is set, so the platform answers cancelled.
        shareTo(invite(), 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRideResultIsShared() throws Exception
    {
        Platform.testAccount = new String[]{"qq-openid-1", "骑手"};
        Intent result = new Intent(main, CyclingResultActivity.class)
                .putExtra("id", "11").putExtra("amount", "1.00").putExtra("total_time", "900");
        CyclingResultActivity screen = Robolectric.buildActivity(CyclingResultActivity.class, result).setup().get();
        // The screen's own loading shows the same busy dialog: let it finish first.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.ll_cycling_result_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth platform in the list.
        shareTo(screen, 3);
    }

    @Test
    public void aRideResultWithoutShareInfoSaysWhy() throws Exception
    {
        // With the backend stopped the ride result gets no share info and shows the network toast.
        server.stop();
        Intent result = new Intent(main, CyclingResultActivity.class)
                .putExtra("id", "11").putExtra("amount", "1.00").putExtra("total_time", "900");
        Robolectric.buildActivity(CyclingResultActivity.class, result).setup();
        TestBackend.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.check_out_net)));
    }

    @Test
    public void theShopPageSharesToMoments() throws Exception
    {
        Platform.testAccount = new String[]{"wx-openid-1", "骑手"};
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.item_bottom_2);
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("shop") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("shop");
        // What the page's share button hands to the app's script interface.
        shop.shareFriend(server.state().catalog.get("share").toString());
        // The same progress check as the dialog path, with no platform picked first.
        answered();
    }
}
