package com.pelverio.app.model.bean;

/**
 * A coupon of the user; totime (its end) in epoch seconds.
 */
public class UserDiscount
{
    private String number;
    private String totime;
    private String amount;

    public String getNumber()
    {
        return number;
    }

    public String getTotime()
    {
        return totime;
    }

    public String getAmount()
    {
        return amount;
    }
}
