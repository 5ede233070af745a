package com.pelverio.app.model.bean;

import java.util.List;

/**
 * The deposit to pay (for the user's zone) and the ways to pay it.
 */
public class PayDepositSet
{
    private String amount;
    private String deposit_desc;
    private String zone;
    private List<PayWay> payment_method;

    public String getAmount()
    {
        return amount;
    }

    public String getDeposit_desc()
    {
        return deposit_desc;
    }

    public String getZone()
    {
        return zone;
    }

    public List<PayWay> getPayment_method()
    {
        return payment_method;
    }
}
