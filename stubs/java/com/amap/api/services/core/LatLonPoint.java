// Stand-in for AMap's search SDK (a map server that can't be reached here): a point given to
// or answered by the search stand-ins.
package com.amap.api.services.core;

/**
 * A latitude/longitude pair in degrees.
 */
public class LatLonPoint
{
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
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
