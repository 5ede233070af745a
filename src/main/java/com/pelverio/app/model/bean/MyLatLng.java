package com.pelverio.app.model.bean;

/**
 * A point of a ride's track, as it is sent to the server and read back.
 */
public class MyLatLng
{
    private double lat;
    private double lng;

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }
}
