// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * PayPal's payment screen. No PayPal runs here: it finishes at once, with RESULT_CANCELED (the
 * user backed out), or RESULT_EXTRAS_INVALID when the payment or the configuration with its
 * client id is missing.
 */
public final class PaymentActivity extends Activity
{
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.paypalPayment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = RESULT_FIRST_USER + 1;

    /** Set by tests alone: payments then finish RESULT_OK with a confirmation. Nothing else sets it. */
    public static boolean testPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Object config = getIntent().getSerializableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        Object payment = getIntent().getSerializableExtra(EXTRA_PAYMENT);
        if (!(config instanceof PayPalConfiguration) || TextUtils.isEmpty(((PayPalConfiguration) config).clientId)
                || !(payment instanceof PayPalPayment))
        {
            setResult(RESULT_EXTRAS_INVALID);
        }
        else if (testPaid)
        {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                    new PaymentConfirmation(((PayPalConfiguration) config).environment, (PayPalPayment) payment)));
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
