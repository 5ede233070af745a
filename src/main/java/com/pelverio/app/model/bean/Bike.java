/*
 * Gson fills these fields by name from the server's JSON; an absent key leaves null or 0.
 */
package com.pelverio.app.model.bean;

/**
 * A bike on the map.
 */
public class Bike
{
    private String imei;
    private double latitude;
    private double longitude;

    public String getImei()
    {
        return imei;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
