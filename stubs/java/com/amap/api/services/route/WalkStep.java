// Stand-in for AMap's search SDK (a map server that can't be reached here): one step of a
// walking path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * A step: the points it goes through, its length in metres and time in seconds.
 */
public class WalkStep
{
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;

    WalkStep(List<LatLonPoint> polyline, float distance, float duration)
    {
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline()
    {
        return polyline;
    }

    public float getDistance()
    {
        return distance;
    }

    public float getDuration()
    {
        return duration;
    }
}
