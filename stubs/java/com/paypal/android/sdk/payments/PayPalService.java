// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service PayPal keeps while an app can pay. The stand-in has nothing to keep.
 */
public final class PayPalService extends Service
{
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
