/*
 * Walks user 13800000005 through buying a VIP card, from the user centre to the card list, the pay
 * screen, PayPal and then the my-cards list. The PayPal screen is built by Robolectric from the
 * intent the pay screen started, and its result is handed back with receiveResult.
 * PaymentActivity.testPaid decides whether that screen reports a payment. The second test checks
 * that binding a recycled row clears the icon left over from the row's earlier card.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a VIP card from the user centre with PayPal, then seeing it under my cards; the rider
 * (1005) rides without a deposit, so the PayPal order of type "20" must still be the card.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCardActivityTest
{
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        TestBackend.login("13800000005");
    }

    @After
    public void tearDown()
    {
        // testPaid is static on PaymentActivity, so it would carry into later tests unless it is
        // reset here.
        PaymentActivity.testPaid = false;
        TestBackend.stop(server);
    }

    @Test
    public void aCardBoughtWithPayPalIsListedAsMine() throws Exception
    {
        Activity centre = Robolectric.buildActivity(UserCenterAlreadyLoginActivity.class).setup().get();
        centre.findViewById(R.id.rl_user_center_vip).performClick();
        Activity cards = TestBackend.next(centre);
        ListView list = cards.findViewById(R.id.list_vip_way);
        // The backend serves three cards, and the count is awaited so that row 0 exists before it
        // is built.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Builds row 0 through the adapter and clicks its price area, which leads to the pay
        // screen for that card.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_vip_price).performClick();

        Activity pay = TestBackend.next(cards);
        ListView ways = pay.findViewById(R.id.list_pay_way);
        TestBackend.waitFor(() -> ways.getAdapter().getCount() == 3);
        // 15.00 is the price of the first card as the backend lists it.
        assertEquals("15.00", ((TextView) pay.findViewById(R.id.tv_vip_money)).getText().toString());
        // Position 2 is the pay way whose choice leads to the PayPal screen started below.
        ways.performItemClick(null, 2, 2);
        // Set before pay is pressed, so the PayPal screen built below reports a completed payment.
        PaymentActivity.testPaid = true;
        pay.findViewById(R.id.btn_vip_money_pay).performClick();
        TestBackend.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // The PayPal screen is created from the started intent only to read the result it sets.
        // That code and intent then go back to the pay screen as if PayPal had returned.
        ShadowActivity paypal = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).create().get());
        shadowOf(pay).receiveResult(started.intent, paypal.getResultCode(), paypal.getResultIntent());
        // Waiting for the success toast lets the confirmation with the backend finish before the
        // backend's card list is read.
        TestBackend.waitFor(() -> pay.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        // The backend's first card for this user is the month card (月卡), matching row 0 of the
        // list.
        assertEquals("月卡", server.state().user("13800000005").cards.get(0).card_name);

        // The my-cards link is the third child of the toolbar bar, reached through the title
        // view's parent.
        TextView myCards = (TextView) ((ViewGroup) ((ToolBarActivity) cards).getmTitle().getParent()).getChildAt(2);
        assertEquals(cards.getString(R.string.my_vip), myCards.getText().toString());
        myCards.performClick();
        RecyclerView mine = TestBackend.next(cards).findViewById(R.id.rv_my_vips);
        // One card bought gives one row under my cards.
        TestBackend.waitFor(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aReusedRowDropsTheIconOfItsFormerCard() throws Exception
    {
        // Card 1 gets an empty icon, so binding that card should leave no image.
        server.state().vipcards.get(1).icon = "";
        Activity cards = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.list_vip_way);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        ImageView icon = row.findViewById(R.id.iv_vip_icon);
        // An image is set by hand so that any leftover after rebinding is easy to detect.
        icon.setImageResource(R.drawable.icon_mine);
        // Rebinds the same row view for card 1, as ListView does when it recycles a row, and the
        // old image must not survive.
        list.getAdapter().getView(1, row, list);
        assertNull(icon.getDrawable());
    }
}
