/*
 * Holds a payment order as Gson reads it from the server, with read-only getters and no setters.
 */
package com.pelverio.app.model.bean;

/**
 * A payment order: the signed parameters a payment SDK needs, or a page to pay on.
 */
public class Pay
{
    /**
     * Every field is a string filled by its JSON key, so a field absent from the answer reads as
     * null; the class comment calls signUrl and the signed fields alternatives.
     */
    private String signUrl;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagestr;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String order_sn;

    public String getSignUrl()
    {
        return signUrl;
    }

    public String getAppid()
    {
        return appid;
    }

    public String getPartnerid()
    {
        return partnerid;
    }

    public String getPrepayid()
    {
        return prepayid;
    }

    public String getPackagestr()
    {
        return packagestr;
    }

    public String getNoncestr()
    {
        return noncestr;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public String getSign()
    {
        return sign;
    }

    public String getOrder_sn()
    {
        return order_sn;
    }
}
