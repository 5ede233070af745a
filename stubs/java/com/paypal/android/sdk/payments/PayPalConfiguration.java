// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Which PayPal environment and merchant client a payment goes to.
 */
public final class PayPalConfiguration implements Serializable
{
    public static final String ENVIRONMENT_LIVE = "live";

    String environment = ENVIRONMENT_LIVE;
    String clientId;

    public PayPalConfiguration environment(String environment)
    {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId)
    {
        this.clientId = clientId;
        return this;
    }
}
