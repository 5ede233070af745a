/*
 * Checks the user centre and the message list reached from the home map, under Robolectric against
 * a local backend whose state each test sets before it builds screens. TestBackend.login chooses
 * which held user the screens load, so it comes before any activity is built. The logged-out test
 * skips login and checks that the centre's load clears a field in the server's state. Screens
 * opened by a click are taken with TestBackend.next, and the intents they start are read with
 * getNextStartedActivity.
 */
package com.pelverio.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimationHandler;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.user.info.UserMessageActivity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home map's user button opens the user centre: the logged-in one shows the held user
 * and opens each of its screens; the other lists the server's help cards and leads to login.
 * The map's message icon lists the user's messages (user/message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UserCenterTest
{
    /**
     * One backend per test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Which centre class comes back depends on login state: the logged-in screen for a signed-in
     * user, the help-card screen otherwise.
     */
    private static Activity centreFromTheMap()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.iv_main_toolbar_left));
        return TestBackend.next(main);
    }

    @Test
    public void loggedInCentreShowsTheUserAndOpensEachScreen()
    {
        TestBackend.login("13800000001");
        Activity centre = centreFromTheMap();

        assertEquals(UserCenterAlreadyLoginActivity.class, centre.getClass());
        // These values come from the backend's state for this user: wallet and distance with two
        // decimals, and credit with its label in front.
        assertEquals("骑手小王", text(centre, R.id.tv_user_center_nick_name));
        assertEquals("50.00", text(centre, R.id.tv_user_center_wallet_num));
        assertEquals("信用分101", text(centre, R.id.tv_user_center_credit_num));
        assertEquals("1.52", text(centre, R.id.tv_user_center_number_km));
        assertEquals("0", text(centre, R.id.tv_user_center_remain_ride));
        // A registered user sees the register row and not the pending-step row; the unregistered
        // test checks the reverse.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_user_center_register).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_user_center_register_not).getVisibility());

        // Kept in step with screens below: the view at index i must open the class at index i, so
        // a new row needs its class at the same position.
        int[] rows = {R.id.rl_user_center_credit, R.id.rl_user_center_wallet, R.id.rl_user_center_travel,
                R.id.rl_user_center_discount, R.id.rl_user_center_message, R.id.rl_user_center_invite,
                R.id.rl_user_center_guide, R.id.rl_user_center_setting, R.id.rl_user_center_vip, R.id.iv_user_center_head};
        String[] screens = {"credit.UserCreditActivity", "info.UserWalletActivity", "info.UserTravelActivity",
                "info.UserDiscountActivity", "info.UserMessageActivity", "info.InviteFriendsActivity",
                "info.UserGuideActivity", "info.SettingActivity", "info.VipCardActivity", "info.UserInfoActivity"};
        for (int i = 0; i < rows.length; i++)
        {
            TestBackend.click(centre.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals("com.pelverio.app.ui.user." + screens[i], shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unregisteredUserSeesTheMaskedPhoneAndTheNextStep()
    {
        TestBackend.login("13800000002");
        // Built directly through a controller so the test can pause, stop and destroy it later.
        ActivityController<UserCenterAlreadyLoginActivity> controller = Robolectric.buildActivity(UserCenterAlreadyLoginActivity.class).setup();
        Activity centre = controller.get();

        // With no nickname the phone is shown with its middle four digits masked, so 13800000002
        // becomes 138****0002.
        assertEquals("138****0002", text(centre, R.id.tv_user_center_nick_name));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_user_center_register_not).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_user_center_register).getVisibility());
        TestBackend.click(centre.findViewById(R.id.ll_user_center_register_not));
        // The pending-step row leads to the second registration step.
        assertEquals(Register2Activity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // The pending step pulses once however often the user changes, and stops with the screen.
        int before = AnimationHandler.getAnimationCount();
        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
        // Two events add only one animation, so repeated user changes do not stack pulses.
        assertEquals(before + 1, AnimationHandler.getAnimationCount());
        controller.pause().stop().destroy();
        // Destroying the screen takes the count back to where it started, so the pulse ends with
        // the screen.
        assertEquals(before, AnimationHandler.getAnimationCount());
    }

    @Test
    public void screensLeftBeforeTheirListsArriveStayUntouched() throws Exception
    {
        TestBackend.login("13800000001");
        // Both screens are created and destroyed at once, before their list requests can answer.
        Activity help = Robolectric.buildActivity(UserCenterNotLoginActivity.class).create().destroy().get();
        Activity messages = Robolectric.buildActivity(UserMessageActivity.class).create().destroy().get();
        // The sleep gives the backend time to reply, and idling runs whatever callbacks the
        // replies queued.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The help list keeps just the one row it has before the server's cards arrive; the
        // logged-out test shows four once they do.
        assertEquals(1, ((RecyclerView) help.findViewById(R.id.rv_user_center)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.rv_user_message)).getAdapter().getItemCount());
    }

    @Test
    public void loggedOutCentreListsTheHelpCardsAndLeadsToLogin() throws Exception
    {
        // Set here so the wait below can see the centre's load clear it on the server.
        server.state().shop_user = "pelverio";
        final Activity centre = centreFromTheMap();
        assertEquals(UserCenterNotLoginActivity.class, centre.getClass());

        final RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_user_center);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4 && server.state().shop_user == null);
        // Row 1 is the first help card; row 0 holds the login button used below.
        View card = TestBackend.row(list, 1);
        assertEquals("手机验证", ((TextView) card.findViewById(R.id.tv_user_center_help)).getText().toString());
        assertEquals("输入手机号和验证码即可注册登录", ((TextView) card.findViewById(R.id.tv_user_center_help_content)).getText().toString());

        TestBackend.click(TestBackend.row(list, 0).findViewById(R.id.tv_user_center_login));
        assertEquals(Register1Activity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // Going to login also finishes the logged-out centre.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void messageIconListsTheMessages() throws Exception
    {
        TestBackend.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.iv_main_toolbar_message));
        Activity messages = TestBackend.next(main);

        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_user_message);
        // Both visibility and the count are waited on, since the list stays hidden until its two
        // messages have arrived.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, messages.findViewById(R.id.rl_user_message_no_data).getVisibility());
        View first = TestBackend.row(list, 0);
        assertEquals("欢迎使用", ((TextView) first.findViewById(R.id.tv_user_message_item_title)).getText().toString());
        assertEquals("注册成功，祝您骑行愉快", ((TextView) first.findViewById(R.id.tv_user_message_item_content)).getText().toString());
    }
}
