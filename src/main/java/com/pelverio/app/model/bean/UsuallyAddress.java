/*
 * Carries one saved usual address as read-only strings: its id, the address text with extra detail
 * in address_ext, and its position as lat and lng, exposed only through getters.
 */
package com.pelverio.app.model.bean;

/**
 * One of the user's usual addresses.
 */
public class UsuallyAddress
{
    private String id;
    private String address;
    private String address_ext;
    private String lat;
    private String lng;

    public String getId()
    {
        return id;
    }

    public String getAddress()
    {
        return address;
    }

    public String getAddress_ext()
    {
        return address_ext;
    }

    public String getLat()
    {
        return lat;
    }

    public String getLng()
    {
        return lng;
    }
}
