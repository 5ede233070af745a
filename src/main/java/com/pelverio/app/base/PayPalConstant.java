package com.pelverio.app.base;

import com.paypal.android.sdk.payments.PayPalConfiguration;

/**
 * The PayPal configuration the service and every payment share. The merchant's client id goes in
 * clientId.
 */
public class PayPalConstant
{
    public static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_LIVE)
            .clientId("YOUR_PAYPAL_CLIENT_ID");
}
