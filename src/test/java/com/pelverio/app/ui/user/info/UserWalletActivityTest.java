/*
 * Covers the wallet opened from the user centre against a local backend: the balance and deposit
 * labels, recharge by amount or by code, paying and refunding the deposit, the money-details pages
 * and coupon codes. Payment is faked: setting PayTask.testPaid to true makes the pay call succeed,
 * and the other pay way is answered by building WXPayEntryActivity. The server only settles an
 * order once the test calls markPaid. The wallet's ActivityController is kept so tests can pause
 * and resume it, which makes it fetch user/info again.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.model.LatLng;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.wxapi.WXPayEntryActivity;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet jobs from the user centre: balance and deposit, recharge, deposit, refund, money
 * details and coupons, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWalletActivityTest
{
    private BackendServer server;
    /**
     * Set by openWallet, and paused and resumed by tests to reload the wallet.
     */
    private ActivityController<UserWalletActivity> wallet;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
    }

    @After
    public void tearDown()
    {
        // Both are statics, so leaving them set would carry a paid result or a location fix into
        // the next test.
        PayTask.testPaid = false;
        MapFragment.mCurrentLocation = null;
        TestBackend.stop(server);
    }

    /** Logs the user in, opens the wallet from the user centre's row and waits for user/info. */
    private UserWalletActivity openWallet(String mobile) throws Exception
    {
        TestBackend.login(mobile);
        Activity centre = Robolectric.buildActivity(UserCenterAlreadyLoginActivity.class).setup().get();
        centre.findViewById(R.id.rl_user_center_wallet).performClick();
        // The wallet is built from the intent the centre's row started, and its controller is kept
        // for later lifecycle calls.
        wallet = Robolectric.buildActivity(UserWalletActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        final TextView balance = wallet.get().findViewById(R.id.tv_user_wallet_km);
        // The balance label fills once user/info answers.
        TestBackend.waitFor(() -> balance.getText().length() > 0);
        return wallet.get();
    }

    private String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private State.User user(String id)
    {
        for (State.User u : server.state().users)
        {
            if (u.user_id.equals(id))
            {
                return u;
            }
        }
        // No match means the fixture lacks that user, and the failure message carries the id.
        throw new AssertionError(id);
    }

    /** Taps entry index of the wallet's recharge menu and builds the screen it opens. */
    private Activity rechargeMenu(UserWalletActivity w, int index) throws Exception
    {
        w.findViewById(R.id.btn_user_wallet).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The recharge menu is the latest AlertDialog; entry 1 is checked to be the code recharge,
        // so index 0 is the amount recharge and index 1 the code.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(w.getString(R.string.ticket_recharge), items.getAdapter().getItem(1));
        items.performItemClick(null, index, index);
        return TestBackend.next(w);
    }

    /**
     * Waits until the latest toast equals the string resource, looked up through the application.
     */
    private void waitToast(int resId) throws Exception
    {
        String expected = RuntimeEnvironment.getApplication().getString(resId);
        TestBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWalletShowsBalanceAndDeposit() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        // Seeded values for user 1001 are a 50.00 balance and a 99.00 deposit, and a paid deposit
        // shows the refund label.
        assertEquals("50.00", text(w, R.id.tv_user_wallet_km));
        assertEquals(w.getString(R.string.yajin) + "99.00" + w.getString(R.string.yuan), text(w, R.id.tv_user_wallet_money));
        assertEquals(w.getString(R.string.tuiyajin), text(w, R.id.tv_user_wallet_recharge));
    }

    @Test
    public void aPaidRechargeGrowsTheBalance() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        Activity recharge = rechargeMenu(w, 0);
        ListView ways = recharge.findViewById(R.id.list_pay_way);
        // The three pay ways and the amount hint arrive from the server, so the test waits for
        // both before tapping.
        TestBackend.waitFor(() -> ways.getAdapter().getCount() == 3 && ((TextView) recharge.findViewById(R.id.et_wallet_recharge)).getHint() != null);
        recharge.findViewById(R.id.btn_wallet_recharge_20).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Makes the pay call report success.
        PayTask.testPaid = true;
        recharge.findViewById(R.id.btn_wallet_recharge).performClick();
        waitToast(R.string.pay_success);
        assertTrue(recharge.isFinishing());
        // The client's success does not settle the order; markPaid on the last order number does,
        // and the balance below depends on it.
        assertTrue(server.markPaid(server.lastOrderSn()));
        // Pausing and resuming makes the wallet reload user/info, where the balance has gone from
        // 50.00 to 72.00.
        wallet.pause().resume();
        TestBackend.waitFor(() -> "72.00".equals(text(w, R.id.tv_user_wallet_km)));
        assertEquals(72.0, user("1001").money, 0.001);
    }

    @Test
    public void anEmptyAmountOrAnUnpaidRechargeLeavesTheBalance() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        Activity recharge = rechargeMenu(w, 0);
        ListView ways = recharge.findViewById(R.id.list_pay_way);
        EditText amount = recharge.findViewById(R.id.et_wallet_recharge);
        TestBackend.waitFor(() -> ways.getAdapter().getCount() == 3 && amount.getHint() != null);
        amount.setText("");
        recharge.findViewById(R.id.btn_wallet_recharge).performClick();
        // An empty amount is refused with the minimum-amount message (10) before any order is
        // made.
        assertEquals(recharge.getString(R.string.zuidi2) + "10" + recharge.getString(R.string.yuan), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().orders.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        amount.setText("30");
        // With 30 entered and pay way 1 chosen, paying goes out through a started activity instead
        // of PayTask.
        ways.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.btn_wallet_recharge).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Building WXPayEntryActivity from that started intent delivers the pay result, here a
        // failure: the screen stays open, the order stays unpaid and the balance stays at 50.00.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        waitToast(R.string.pay_failed);
        assertFalse(recharge.isFinishing());
        assertFalse(server.state().orders.get(0).paid);
        assertEquals(50.0, user("1001").money, 0.001);
    }

    @Test
    public void aDepositIsPaidFromTheWallet() throws Exception
    {
        // A location fix is set so the deposit screen can go on; compare the no-fix test for user
        // 1005.
        MapFragment.mCurrentLocation = new LatLng(22.5431, 114.0579);
        UserWalletActivity w = openWallet("13800000002");
        // User 1002 has no deposit paid, so the label offers to pay one.
        assertEquals(w.getString(R.string.chongyajin), text(w, R.id.tv_user_wallet_recharge));
        w.findViewById(R.id.tv_user_wallet_recharge).performClick();
        Activity deposit = TestBackend.next(w);
        TestBackend.waitFor(() -> "99.00".equals(text(deposit, R.id.tv_register_deposit)));
        PayTask.testPaid = true;
        deposit.findViewById(R.id.btn_money_recharge).performClick();
        waitToast(R.string.pay_success);
        // The app's user shows the deposit as paid on the pay success alone; the server's record
        // changes only after markPaid, with register_step set to 2.
        assertEquals(1, AppHolder.getInstance().user.getDeposit_pay());
        assertTrue(server.markPaid(server.lastOrderSn()));
        assertEquals(1, user("1002").deposit_pay);
        assertEquals(2, user("1002").register_step);
    }

    @Test
    public void theDepositIsRefundedAfterConfirming() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        w.findViewById(R.id.tv_user_wallet_recharge).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the refund answers, the label flips to the pay-deposit text.
        TestBackend.waitFor(() -> w.getString(R.string.chongyajin).equals(text(w, R.id.tv_user_wallet_recharge)));
        assertEquals(w.getString(R.string.tuikuan), ShadowToast.getTextOfLatestToast());
        assertEquals(0, user("1001").deposit_pay);
        assertEquals(w.getString(R.string.yajin) + "0.00" + w.getString(R.string.yuan), text(w, R.id.tv_user_wallet_money));
    }

    /**
     * User 1005 rides with no deposit (none paid): the wallet offers to pay one, and the tap opens
     * the deposit screen, which with no location fix yet says so.
     */
    @Test
    public void aNoDepositUserIsOfferedTheDeposit() throws Exception
    {
        // tearDown leaves mCurrentLocation null, so the deposit screen has no fix here.
        UserWalletActivity w = openWallet("13800000005");
        assertEquals(w.getString(R.string.chongyajin), text(w, R.id.tv_user_wallet_recharge));
        w.findViewById(R.id.tv_user_wallet_recharge).performClick();
        Activity deposit = TestBackend.next(w);
        assertEquals(MoneyRechargeActivity.class, deposit.getClass());
        assertEquals(deposit.getString(R.string.nowangluo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsSayWhyAndTheRechargeStillAnswers() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        // With the server stopped, resuming makes the user/info reload fail and show the network
        // toast.
        server.stop();
        wallet.pause().resume();
        waitToast(R.string.check_out_network);

        ShadowToast.reset();
        Activity recharge = rechargeMenu(w, 0);
        // showedToast looks through every toast shown, not only the latest, since more than one
        // may appear.
        TestBackend.waitFor(() -> ShadowToast.showedToast(recharge.getString(R.string.check_out_network)));
        EditText amount = recharge.findViewById(R.id.et_wallet_recharge);
        // After the amount field gains and loses focus offline, its hint is zuidi1, and pressing
        // recharge toasts the same text.
        assertTrue(amount.requestFocus());
        amount.clearFocus();
        assertEquals(recharge.getString(R.string.zuidi1), amount.getHint().toString());
        recharge.findViewById(R.id.btn_wallet_recharge).performClick();
        assertEquals(recharge.getString(R.string.zuidi1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moneyDetailsLoadPagesOfTwenty() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        for (int i = 0; i < 22; i++)
        {
            State.MoneyLog log = new State.MoneyLog();
            log.reason = "骑行消费";
            log.amount = "-1.00";
            log.addtime = 1735800000 + i;
            user("1001").money_logs.add(log);
        }
        // The title bar's right-hand text is the third child of the title's parent.
        TextView right = (TextView) ((ViewGroup) w.getmTitle().getParent()).getChildAt(2);
        assertEquals(w.getString(R.string.mingix), right.getText().toString());
        right.performClick();
        Activity details = TestBackend.next(w);
        RecyclerView list = details.findViewById(R.id.rv_user_credit_fu);
        // The first page of money details shows 21 items.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling to row 20 asks for the next page, and 25 items follow.
        list.scrollToPosition(20);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void aCodeRechargesTheWallet() throws Exception
    {
        UserWalletActivity w = openWallet("13800000001");
        Activity ticket = rechargeMenu(w, 1);
        ((EditText) ticket.findViewById(R.id.et_input)).setText("YH20250001");
        // A valid code gives exchange_ok and closes the screen.
        ticket.findViewById(R.id.btn_input).performClick();
        waitToast(R.string.exchange_ok);
        assertTrue(ticket.isFinishing());
        wallet.pause().resume();
        // After the reload the balance reads 55.00, up from 50.00.
        TestBackend.waitFor(() -> "55.00".equals(text(w, R.id.tv_user_wallet_km)));
    }

    @Test
    public void couponsAreListedAndACodeIsClaimed() throws Exception
    {
        TestBackend.login("13800000001");
        Activity centre = Robolectric.buildActivity(UserCenterAlreadyLoginActivity.class).setup().get();
        centre.findViewById(R.id.rl_user_center_discount).performClick();
        Activity coupons = TestBackend.next(centre);
        RecyclerView list = coupons.findViewById(R.id.rv_user_discount);
        // The user already owns one coupon.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        EditText code = coupons.findViewById(R.id.et_input);
        code.setText("YH20250002");
        coupons.findViewById(R.id.btn_input).performClick();
        waitToast(R.string.exchange_ok);
        // The claimed coupon is the server's second one, now owned by user 1001.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1001", server.state().coupons.get(1).owner);

        code.setText("YH2099NOPE");
        coupons.findViewById(R.id.btn_input).performClick();
        // An unknown code is refused with the server's message, and the list keeps its two items.
        TestBackend.waitFor(() -> "优惠码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
