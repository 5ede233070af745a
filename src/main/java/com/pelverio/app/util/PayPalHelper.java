package com.pelverio.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelverio.app.base.PayPalConstant;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.arad.Arad;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Runs a PayPal payment for an order the server made (NotifyPaypal/createOrder, whose amount and
 * order_sn the caller keeps under Constants.PAY_PAL_AMOUNT and PAY_PAL_ORDER_SN), then has the
 * server confirm it. Each result ends in exactly one DoResult call.
 */
public class PayPalHelper
{
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static PayPalHelper instance;

    public static synchronized PayPalHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PayPalHelper();
        }
        return instance;
    }

    public void startPayPalService(Context context)
    {
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConstant.config);
        context.startService(intent);
    }

    public void stopPayPalService(Context context)
    {
        context.stopService(new Intent(context, PayPalService.class));
    }

    public void doPayPalPay(Activity activity, PayPalPayment payment)
    {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConstant.config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Takes the result of doPayPalPay's screen (other requests' results are left alone). A payment
     * made is sent to the server as the order's PayPal id (trade_no), the amount paid and the
     * payment's state; the server marks the order paid when it is approved for the order's amount.
     * A cancel is customerCanceled; any other result (RESULT_EXTRAS_INVALID) is
     * invalidPaymentConfiguration.
     */
    public void confirmPayResult(Activity activity, int requestCode, int resultCode, Intent data, final DoResult doResult)
    {
        if (requestCode != REQUEST_CODE_PAYMENT)
        {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED)
        {
            doResult.customerCanceled();
            return;
        }
        if (resultCode != Activity.RESULT_OK)
        {
            doResult.invalidPaymentConfiguration();
            return;
        }
        PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
        String tradeNo;
        String state;
        try
        {
            JSONObject response = confirm.toJSONObject().getJSONObject("response");
            tradeNo = response.getString("id");
            state = response.getString("state");
        }
        catch (JSONException e)
        {
            doResult.confirmNetWorkError(e.getMessage());
            return;
        }
        APIFactory.getApiInstance()
                .updateOrderInfo(tradeNo, Arad.preferences.getString(Constants.PAY_PAL_AMOUNT),
                        Arad.preferences.getString(Constants.PAY_PAL_ORDER_SN), state)
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new Subscriber<Object>()
                {
                    @Override
                    public void onCompleted()
                    {
                        doResult.confirmSuccess();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        doResult.confirmNetWorkError(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o)
                    {
                    }
                });
    }

    /**
     * How a PayPal payment ended.
     */
    public interface DoResult
    {
        /** The server confirmed the payment. */
        void confirmSuccess();

        /** The payment could not be confirmed with the server. */
        void confirmNetWorkError(String msg);

        void customerCanceled();

        void confirmFuturePayment();

        /** PayPal refused the payment or the configuration. */
        void invalidPaymentConfiguration();
    }
}
