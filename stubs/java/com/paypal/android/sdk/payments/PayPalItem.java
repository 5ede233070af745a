// Stand-in for the PayPal Android SDK (billing, answers not paid): the served 2.x lacks ENVIRONMENT_LIVE and needs PayPal's servers.
package com.paypal.android.sdk.payments;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One line of a payment.
 */
public final class PayPalItem implements Serializable
{
    private final String name;
    private final Integer quantity;
    private final BigDecimal price;
    private final String currency;
    private final String sku;

    public PayPalItem(String name, Integer quantity, BigDecimal price, String currency, String sku)
    {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.sku = sku;
    }

    JSONObject toJSONObject()
    {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("name", name);
        json.put("quantity", quantity);
        json.put("price", price.toPlainString());
        json.put("currency", currency);
        json.put("sku", sku);
        return new JSONObject(json);
    }
}
