// Stand-in for AMap's map SDK (a renderer that can't run here): a map point, latitude and
// longitude in degrees (GCJ-02 on the map).
package com.amap.api.maps.model;

/**
 * A point on the map.
 */
public class LatLng
{
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
