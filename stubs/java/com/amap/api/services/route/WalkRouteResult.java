// Stand-in for AMap's search SDK (a map server that can't be reached here): a walking route
// answer.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * The route's start, end and paths (the stand-in gives one).
 */
public class WalkRouteResult
{
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<WalkPath> paths;

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths)
    {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public LatLonPoint getStartPos()
    {
        return startPos;
    }

    public LatLonPoint getTargetPos()
    {
        return targetPos;
    }

    public List<WalkPath> getPaths()
    {
        return paths;
    }
}
