// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The proof of a payment made, returned by {@link PaymentActivity} (only when a test set it to paid).
 */
public final class PaymentConfirmation implements Parcelable
{
    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>()
    {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in)
        {
            return new PaymentConfirmation(in.readString(), in.readString(), (PayPalPayment) in.readSerializable());
        }

        @Override
        public PaymentConfirmation[] newArray(int size)
        {
            return new PaymentConfirmation[size];
        }
    };

    private final String environment;
    private final String paymentId;
    private final PayPalPayment payment;

    PaymentConfirmation(String environment, PayPalPayment payment)
    {
        // The payment id is made here from a random UUID, while the PayPal SDK takes it from the
        // answer of PayPal's servers.
        this(environment, "PAY-" + UUID.randomUUID(), payment);
    }

    private PaymentConfirmation(String environment, String paymentId, PayPalPayment payment)
    {
        this.environment = environment;
        this.paymentId = paymentId;
        this.payment = payment;
    }

    public PayPalPayment getPayment()
    {
        return payment;
    }

    /**
     * @return {"client":{"environment"},"response":{"id","state","intent"},"response_type":"payment"}
     */
    public JSONObject toJSONObject()
    {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", paymentId);
        // The state is always approved in this stub, while the SDK reports the state that PayPal's
        // servers returned.
        response.put("state", "approved");
        response.put("intent", payment.getIntent());
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("client", new JSONObject(Collections.singletonMap("environment", environment)));
        json.put("response", new JSONObject(response));
        json.put("response_type", "payment");
        return new JSONObject(json);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(environment);
        out.writeString(paymentId);
        out.writeSerializable(payment);
    }
}
