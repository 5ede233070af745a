// Stand-in for AMap's location SDK (a device that can't be had here): a point, used by the
// geofence stand-in.
package com.amap.api.location;

/**
 * A latitude/longitude pair in degrees.
 */
public class DPoint
{
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude)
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
