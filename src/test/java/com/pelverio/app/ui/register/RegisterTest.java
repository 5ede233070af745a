/*
 * Robolectric tests that drive the registration screens from the home map and check each step
 * against the state of the in-process BackendServer. setUp starts a fresh server and grants
 * permissions, and tearDown resets the static test flags on the payment and login SDK classes
 * before stopping the server. The helpers scanFromHomeMap, phoneLogin, waitForPayWays and
 * payByPayPal chain screens together, each returning or working on the activity the previous step
 * opened. The register_step values the tests expect rise from 1 after phone login, to 2 after the
 * deposit, to 3 after the real name.
 */
package com.pelverio.app.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.wxapi.WXPayEntryActivity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.pelverio.host.HostLocation;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the home map of a user who is not logged in: phone and SMS code or a
 * third-party account (Register1), the deposit (Register2), the real name (Register3) and the
 * start screen (Register4), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class RegisterTest
{
    /**
     * Replaced in every setUp, so each test sees only the users, SMS codes and orders it created
     * itself.
     */
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        // The grant is made on the application shadow, so activities built later in the test pass
        // their location, storage and phone-state permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown()
    {
        // These SDK hooks are static and would otherwise carry a fake account or a paid answer
        // into the next test.
        Platform.testAccount = null;
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
        PaymentActivity.testPaid = false;
        TestBackend.stop(server);
    }

    @Test
    public void phoneLoginFromTheHomeMapCreatesTheUserAndOpensTheDeposit() throws Exception
    {
        // Not logged in, the scan button toasts the denglu text and opens the phone and code
        // screen.
        Activity r1 = scanFromHomeMap(R.string.denglu);
        assertTrue(r1 instanceof Register1Activity);

        Activity r2 = phoneLogin(r1, "13900000009");

        assertTrue(r2 instanceof Register2Activity);
        State.User u = server.state().user("13900000009");
        // A first phone login creates the user at step 1, so the deposit is the next screen.
        assertEquals(1, u.register_step);
        assertEquals(u.user_id, AppHolder.getInstance().user.getUser_id());
        assertEquals(u.accessToken, Arad.preferences.getString("userToken"));
        // The test also waits until the server's shop_user field equals this literal.
        TestBackend.waitFor(() -> "pelverio".equals(server.state().shop_user));
    }

    @Test
    public void emptyPhoneBadNumberAndWrongCodeAreRefused() throws Exception
    {
        // Built directly rather than through the home map, so no location fix is involved.
        final Activity r1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        View getCode = r1.findViewById(R.id.tv_register_get_code);
        // The get-code button follows the phone field's text, not its validity. It is disabled
        // when the field is empty and enabled for any text, even five digits.
        assertFalse(getCode.isEnabled());
        type(r1, R.id.et_register_tel, "12345");
        assertTrue(getCode.isEnabled());

        // The bad number is caught only on click, by the toast.
        getCode.performClick();
        TestBackend.waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));

        type(r1, R.id.et_register_tel, "");
        assertFalse(getCode.isEnabled());
        type(r1, R.id.et_register_tel, "13900000009");
        getCode.performClick();
        // For a well-formed number, the get-code click leads to the r1_t3 toast.
        TestBackend.waitFor(() -> r1.getString(R.string.r1_t3).equals(ShadowToast.getTextOfLatestToast()));
        // This is not the code the server stored, so login gives the r1_t4 toast, the screen stays
        // open and no user is created.
        type(r1, R.id.et_register_code, "0000");
        r1.findViewById(R.id.btn_register_step1).performClick();

        assertEquals(r1.getString(R.string.r1_t4), ShadowToast.getTextOfLatestToast());
        assertFalse(r1.isFinishing());
        assertNull(server.state().user("13900000009"));
    }

    @Test
    public void thirdPartyLoginCancelledThenKnownAccount() throws Exception
    {
        // With Platform.testAccount still null, the QQ login shows a dialog that is then dismissed
        // and the screen does not finish.
        final Activity r1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        r1.findViewById(R.id.img_login_qq).performClick();
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(r1.isFinishing());

        // The pair is an open id and a nickname. The expected user id 1001 and token-1001 show the
        // backend already knows this open id, so login finishes at once and goes to the user
        // centre.
        Platform.testAccount = new String[]{"open-1001", "骑手小王"};
        r1.findViewById(R.id.img_login_wx).performClick();
        TestBackend.waitFor(r1::isFinishing);

        assertEquals("1001", AppHolder.getInstance().user.getUser_id());
        assertEquals("token-1001", Arad.preferences.getString("userToken"));
        assertTrue(TestBackend.next(r1) instanceof UserCenterAlreadyLoginActivity);
    }

    @Test
    public void unknownThirdPartyAccountIsBoundToThePhone() throws Exception
    {
        final Activity r1 = scanFromHomeMap(R.string.denglu);
        Platform.testAccount = new String[]{"open-new", "新朋友"};
        r1.findViewById(R.id.img_login_qq).performClick();
        // An unknown open id brings an AlertDialog with the prompt_third_login message instead of
        // finishing.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(r1.getString(R.string.prompt_third_login),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the user through phone login, and the new phone account is stored with
        // the third-party open id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(phoneLogin(r1, "13900000008") instanceof Register2Activity);
        assertEquals("open-new", server.state().user("13900000008").open_id);
    }

    @Test
    public void depositPaidFromTheScanGateOpensRealName() throws Exception
    {
        // This user starts at step 1 with no deposit, so the scan toasts xianzhuce and opens the
        // deposit screen.
        TestBackend.login("13800000002");
        final Activity r2 = scanFromHomeMap(R.string.xianzhuce);
        waitForPayWays(r2);
        // The amount shown is the string 99.00 followed by the fuhao text.
        assertEquals("99.00" + r2.getString(R.string.fuhao),
                ((TextView) r2.findViewById(R.id.tv_register_deposit)).getText().toString());

        // No pay way is clicked in this test. With PayTask's test flag set, the step-two button
        // comes back with success.
        PayTask.testPaid = true;
        r2.findViewById(R.id.btn_register_step2).performClick();
        TestBackend.waitFor(r2::isFinishing);
        // The server records the last order as paid only here, after the screen has finished.
        server.markPaid(server.lastOrderSn());

        assertEquals(r2.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.next(r2) instanceof Register3Activity);
        State.User u = server.state().user("13800000002");
        assertEquals(1, u.deposit_pay);
        assertEquals(2, u.register_step);
    }

    @Test
    public void unpaidDepositLeavesStepOne() throws Exception
    {
        TestBackend.login("13800000002");
        final Activity r2 = scanFromHomeMap(R.string.xianzhuce);
        waitForPayWays(r2);
        ListView payWays = r2.findViewById(R.id.list_pay_way);

        // Position 1 of the three pay ways starts an activity on the application.
        payWays.performItemClick(null, 1, 1);
        r2.findViewById(R.id.btn_register_step2).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // That intent is handed to WXPayEntryActivity, and since WXAPIFactory.testPaid is false it
        // reports pay_failed.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals(r2.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());

        // Clearing the toast makes the next assertion see only the PayPal answer.
        ShadowToast.reset();
        payByPayPal(r2);
        assertEquals(r2.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(r2.isFinishing());
        State.User u = server.state().user("13800000002");
        assertEquals(0, u.deposit_pay);
        // Neither failed payment moves the user past step 1.
        assertEquals(1, u.register_step);
    }

    @Test
    public void newUserPaysTheDepositByPayPalAndOpensRealName() throws Exception
    {
        // Covers the whole path for a new user: a scan, a phone login, then a PayPal deposit.
        Activity r2 = phoneLogin(scanFromHomeMap(R.string.denglu), "13900000007");
        waitForPayWays(r2);
        PaymentActivity.testPaid = true;
        payByPayPal(r2);
        TestBackend.waitFor(r2::isFinishing);

        assertEquals(r2.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.next(r2) instanceof Register3Activity);
        State.User u = server.state().user("13900000007");
        assertEquals(1, u.deposit_pay);
        assertEquals(2, u.register_step);
    }

    @Test
    public void realNameThenStartRidingOpensTheUserCentre() throws Exception
    {
        TestBackend.login("13800000004");
        final Activity r3 = scanFromHomeMap(R.string.xianzhuce);
        // Typing the ID number alone leaves the button disabled until a name is typed too.
        type(r3, R.id.et_register_id, "440300199001011234");
        assertFalse(r3.findViewById(R.id.btn_register_step2).isEnabled());
        type(r3, R.id.et_register_name, "张三");
        r3.findViewById(R.id.btn_register_step2).performClick();
        TestBackend.waitFor(r3::isFinishing);

        State.User u = server.state().user("13800000004");
        // The server moves to step 3 and stores the name as verified (vtruename 1).
        assertEquals(3, u.register_step);
        assertEquals(1, u.vtruename);
        assertEquals("张三", u.truename);
        Activity r4 = TestBackend.next(r3);
        // On the start screen, btn_register_step3 opens the user centre with its register block
        // shown.
        r4.findViewById(R.id.btn_register_step3).performClick();
        Activity centre = TestBackend.next(r4);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_user_center_register).getVisibility());
    }

    @Test
    public void blankRealNameIsRefusedByTheServer() throws Exception
    {
        TestBackend.login("13800000004");
        final Activity r3 = Robolectric.buildActivity(Register3Activity.class).setup().get();
        // Two spaces are enough to enable the button. The refusal comes from the server's toast,
        // and the server step stays 2.
        type(r3, R.id.et_register_name, "  ");
        type(r3, R.id.et_register_id, "440300199001011234");
        r3.findViewById(R.id.btn_register_step2).performClick();

        TestBackend.waitFor(() -> "请填写真实姓名和身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r3.isFinishing());
        assertEquals(2, server.state().user("13800000004").register_step);
    }

    @Test
    public void theDepositWithoutALocationFixSaysSo() throws Exception
    {
        TestBackend.login("13800000002");
        // Built without the home map's location fix, the deposit screen toasts nowangluo and hides
        // the pay-way progress bar.
        Activity r2 = Robolectric.buildActivity(Register2Activity.class).setup().get();
        assertEquals(r2.getString(R.string.nowangluo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, r2.findViewById(R.id.progress_pay_way).getVisibility());
    }

    @Test
    public void realNameLeftBeforeItsAnswerOpensNothing() throws Exception
    {
        TestBackend.login("13800000004");
        // The controller is kept so the screen's lifecycle can be ended before its reply is
        // handled.
        ActivityController<Register3Activity> screen = Robolectric.buildActivity(Register3Activity.class).setup();
        Register3Activity r3 = screen.get();
        type(r3, R.id.et_register_name, "张三");
        type(r3, R.id.et_register_id, "440300199001011234");
        r3.findViewById(R.id.btn_register_step2).performClick();
        // The answer is on its way back while the user leaves (the main looper stands still).
        for (int i = 0; i < 1000 && server.state().user("13800000004").register_step != 3; i++)
        {
            // At most 1000 polls of 10 ms, about 10 s, until the server has stored step 3.
            Thread.sleep(10);
        }
        // The screen is destroyed while its reply has not yet run on the main looper.
        screen.pause().stop().destroy();
        // The pause gives the background reply time to reach the main looper, and idle then runs
        // whatever it queued.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After destruction the reply starts no next screen, and the local user keeps step 2
        // although the server holds 3.
        assertNull(shadowOf(r3).getNextStartedActivity());
        assertEquals(2, AppHolder.getInstance().user.getRegister_step());
    }

    /** The home map gets its fix, then its scan button toasts the message and opens the next screen. */
    private Activity scanFromHomeMap(int toast) throws Exception
    {
        // The fix is set after the map screen is up, and the click waits until MapFragment has a
        // current location.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostLocation.fix(22.5431, 114.0579);
        TestBackend.waitFor(() -> MapFragment.mCurrentLocation != null);
        main.findViewById(R.id.rl_main_scan).performClick();
        // Only the first toast argument changes between login and registration paths; the opened
        // screen is returned to the caller.
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        return TestBackend.next(main);
    }

    /** Gets a code for the phone, waits for the countdown to start, types the code and logs in. */
    private Activity phoneLogin(final Activity r1, String mobile) throws Exception
    {
        // Each test starts a new server, so the single stored SMS entry is the code for this
        // phone.
        type(r1, R.id.et_register_tel, mobile);
        final TextView getCode = r1.findViewById(R.id.tv_register_get_code);
        getCode.performClick();
        // The button goes disabled once the countdown starts. Its text must then read like 59s, a
        // 5, one digit and s.
        TestBackend.waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("5\\ds"));
        type(r1, R.id.et_register_code, server.state().sms.values().iterator().next().code);
        // With phone and code both filled, the step-one button is enabled.
        assertTrue(r1.findViewById(R.id.btn_register_step1).isEnabled());
        r1.findViewById(R.id.btn_register_step1).performClick();
        TestBackend.waitFor(r1::isFinishing);
        return TestBackend.next(r1);
    }

    private void waitForPayWays(final Activity r2) throws Exception
    {
        // The list must hold three pay ways. Positions 1 and 2 are used by the failed WeChat path
        // and by PayPal.
        TestBackend.waitFor(() -> ((ListView) r2.findViewById(R.id.list_pay_way)).getCount() == 3);
    }

    /** Picks PayPal, pays, and hands PayPal's answer back to the deposit screen. */
    private void payByPayPal(final Activity r2) throws Exception
    {
        ((ListView) r2.findViewById(R.id.list_pay_way)).performItemClick(null, 2, 2);
        // Position 2 is picked first, so this click starts PaymentActivity on the deposit screen.
        r2.findViewById(R.id.btn_register_step2).performClick();
        TestBackend.waitFor(() -> shadowOf(r2).peekNextStartedActivity() != null);
        Intent started = shadowOf(r2).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
        // PaymentActivity is only created, which sets its result from its test flag without
        // resuming it.
        ShadowActivity paypal = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started).create().get());
        // That code and intent go back to the deposit screen as an activity result, the way the
        // real SDK answer would arrive.
        shadowOf(r2).receiveResult(started, paypal.getResultCode(), paypal.getResultIntent());
    }

    /**
     * setText fires the field's text watchers, so button enabling follows at once, as if the user
     * had typed.
     */
    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
