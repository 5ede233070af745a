package com.pelverio.app.model.bean;

/**
 * The price of a ride.
 */
public class UseBikeMoney
{
    private String price;

    public String getPrice()
    {
        return price;
    }
}
