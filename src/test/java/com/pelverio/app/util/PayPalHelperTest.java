/*
 * Runs PayPalHelper end to end against the test backend for a payment that is cancelled. setUp
 * creates an order through the API and stores its amount and order number under the PayPal
 * preference keys. payAndWait starts PayPal, builds the PayPal screen from the started intent and
 * hands its result to confirmPayResult. It then runs the main looper until Recorder has logged a
 * callback. The order is then looked up in the backend's state to check that it is still unpaid.
 */
package com.pelverio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A cancelled PayPal payment is reported as cancelled and the order stays unpaid (a payment made
 * is confirmed with the server in the VIP card test).
 */
@RunWith(RobolectricTestRunner.class)
public class PayPalHelperTest
{
    private BackendServer server;
    private String orderSn;
    /**
     * Each DoResult callback appends one entry. The test compares the whole list, so an extra or a
     * wrong callback fails it.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        TestBackend.login("13800000001");
        // Blocks on the create-order call so the order number is known before the test runs.
        JsonObject order = APIFactory.getApiInstance().createOrder("10", "20").toBlocking().single().getData();
        orderSn = order.get("order_sn").getAsString();
        // flush writes the chained puts, and before it the stored values cannot be read back.
        Arad.preferences.putString(Constants.PAY_PAL_AMOUNT, "20").putString(Constants.PAY_PAL_ORDER_SN, orderSn).flush();
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    @Test
    public void aCancelledPaymentIsReportedAsCancelled() throws InterruptedException
    {
        payAndWait();
        // A single entry shows that the helper reported only the cancel and no confirmation.
        assertEquals("[customerCanceled]", results.toString());
        assertFalse(order().paid);
    }

    private void payAndWait() throws InterruptedException
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayPalHelper.getInstance().doPayPalPay(activity, new PayPalPayment(new BigDecimal("20"), "USD", "余额充值", "sale"));
        // The request code is passed back unchanged, so confirmPayResult gets the code of the
        // start it made.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity paypal = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).create().get());
        PayPalHelper.getInstance().confirmPayResult(activity, started.requestCode, paypal.getResultCode(), paypal.getResultIntent(), new Recorder());
        // The result can be posted to the main looper, so the looper is run between short sleeps.
        // 100 rounds of 50 ms cap the wait at about five seconds.
        for (int i = 0; i < 100 && results.isEmpty(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything posted after the result was recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private State.Order order()
    {
        for (State.Order o : server.state().orders)
        {
            if (o.sn.equals(orderSn))
            {
                return o;
            }
        }
        // An order number missing from the backend fails the test, with the number in the message.
        throw new AssertionError("no order " + orderSn);
    }

    /**
     * Writes down each DoResult call.
     */
    private class Recorder implements PayPalHelper.DoResult
    {
        @Override
        public void confirmSuccess()
        {
            results.add("confirmSuccess");
        }

        @Override
        public void confirmNetWorkError(String msg)
        {
            results.add("confirmNetWorkError " + msg);
        }

        @Override
        public void customerCanceled()
        {
            results.add("customerCanceled");
        }

        @Override
        public void confirmFuturePayment()
        {
            results.add("confirmFuturePayment");
        }

        @Override
        public void invalidPaymentConfiguration()
        {
            results.add("invalidPaymentConfiguration");
        }
    }
}
