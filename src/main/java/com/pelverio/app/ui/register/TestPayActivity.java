/*
 * Runs a PayPal payment from a single button. onCreate starts PayPalService with a shared static
 * configuration. The button opens PaymentActivity with a fixed sale payment and the same
 * configuration. onActivityResult logs the confirmation JSON or the reason no payment came back.
 * onDestroy stops the service started in onCreate.
 */
package com.pelverio.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelverio.app.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

public class TestPayActivity extends AppCompatActivity {

    private static final String TAG = "paymentExample";

    /**
     * Selects PayPal's live environment, so payments go to the live service instead of the
     * sandbox.
     */
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_LIVE;

    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    private Button pay;

    /**
     * Static, so the service start and every payment intent carry one configuration object, built
     * once per process.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pay);

        //Paypal Service
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        // The service is started before any payment screen can be opened and is stopped again in
        // onDestroy.
        startService(intent);
        pay = (Button) findViewById(R.id.pay);
        pay.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
                Intent intent = new Intent(TestPayActivity.this, PaymentActivity.class);
                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                // The configuration is passed again with each payment, so PaymentActivity uses the
                // same environment and client id as the service.
                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                // This request code must equal the one checked in onActivityResult, or the result
                // is ignored.
                startActivityForResult(intent, 666);
            }
        }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopService(new Intent(this, PayPalService.class));
    }


    private PayPalPayment getThingToBuy(String paymentIntent) {
        // Every payment is for 0.01 USD with a fixed description; only the payment intent changes,
        // and it comes from the argument.
        return new PayPalPayment(new BigDecimal("0.01"), "USD", "卖东西啦",
                paymentIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( requestCode == 666 ) {
            // data is read only on RESULT_OK. A cancel or invalid-extras code is just logged, and
            // any other code matches no branch and logs nothing.
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // A missing confirmation extra is skipped without any log line.
                if (confirm != null) {
                    try {
                        // toString(4) indents the JSON by four spaces per level, so it is readable
                        // in the log.
                        Log.i(TAG, confirm.toJSONObject().toString(4));
                        Log.i(TAG, confirm.getPayment().toJSONObject().toString(4));
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

}
