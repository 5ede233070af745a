// Stand-in for AMap's search SDK (a map server that can't be reached here): a reverse geocode
// request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * The point to name, with a search radius in metres and the point's coordinate system.
 */
public class RegeocodeQuery
{
    private final LatLonPoint point;

    /**
     * The stand-in always names the nearest place, and the app only sends map points.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType)
    {
        this.point = point;
    }

    public LatLonPoint getPoint()
    {
        return point;
    }
}
