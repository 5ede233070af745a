// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry here serves: billing, answers not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a signed order with Alipay. No Alipay runs here: each order comes back at once, on the
 * calling thread, with resultStatus "6001", the user cancelled.
 */
public class PayTask
{
    /** Set by tests alone: orders then come back with resultStatus "9000", paid. Nothing else sets it. */
    public static boolean testPaid;

    public PayTask(Activity activity)
    {
    }

    /**
     * @return resultStatus, memo and result
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading)
    {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testPaid ? "9000" : "6001");
        result.put("memo", testPaid ? "" : "user cancelled");
        result.put("result", "");
        return result;
    }

    /**
     * @return the same answer as {@link #payV2} written as resultStatus={...};memo={...};result={...}
     */
    public String pay(String orderInfo, boolean showPayLoading)
    {
        Map<String, String> result = payV2(orderInfo, showPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }
}
