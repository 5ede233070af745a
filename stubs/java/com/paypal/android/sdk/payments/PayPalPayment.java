// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the user is asked to pay: an amount, its currency, a description and the items.
 */
public final class PayPalPayment implements Serializable
{
    public static final String PAYMENT_INTENT_SALE = "sale";

    private final BigDecimal amount;
    private final String currency;
    private final String shortDescription;
    private final String intent;
    private PayPalItem[] items = new PayPalItem[0];

    public PayPalPayment(BigDecimal amount, String currency, String shortDescription, String paymentIntent)
    {
        this.amount = amount;
        this.currency = currency;
        this.shortDescription = shortDescription;
        this.intent = paymentIntent;
    }

    public PayPalPayment items(PayPalItem[] items)
    {
        this.items = items;
        return this;
    }

    String getIntent()
    {
        return intent;
    }

    public JSONObject toJSONObject()
    {
        JSONArray list = new JSONArray();
        for (PayPalItem item : items)
        {
            list.put(item.toJSONObject());
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("amount", amount.toPlainString());
        json.put("currency_code", currency);
        json.put("short_description", shortDescription);
        json.put("intent", intent);
        json.put("items", list);
        return new JSONObject(json);
    }
}
