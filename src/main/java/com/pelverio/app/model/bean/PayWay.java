package com.pelverio.app.model.bean;

/**
 * A way to pay; isChecked is the list's own choice.
 */
public class PayWay
{
    private String payment;
    private String name;
    private String icon;
    private String desc;
    public boolean isChecked;

    public String getPayment()
    {
        return payment;
    }

    public String getName()
    {
        return name;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getDesc()
    {
        return desc;
    }
}
