package com.pelverio.app.model.bean;

/**
 * A line of the user's money log; addtime in epoch seconds.
 */
public class MoneyDetails
{
    private String reason;
    private String amount;
    private String addtime;

    public String getReason()
    {
        return reason;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getAddtime()
    {
        return addtime;
    }
}
