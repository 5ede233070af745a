/*
 * Carries the user's current reservation as read-only strings: the identifiers id, no and imei, a
 * position as lat and lng text, and the end time etime as text, exposed only through getters.
 */
package com.pelverio.app.model.bean;

/**
 * The user's current reservation; etime is its end in epoch seconds.
 */
public class UserReserve
{
    private String id;
    private String no;
    private String imei;
    private String lat;
    private String lng;
    private String etime;

    public String getId()
    {
        return id;
    }

    public String getNo()
    {
        return no;
    }

    public String getImei()
    {
        return imei;
    }

    public String getLat()
    {
        return lat;
    }

    public String getLng()
    {
        return lng;
    }

    public String getEtime()
    {
        return etime;
    }
}
