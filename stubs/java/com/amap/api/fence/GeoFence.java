// Stand-in for AMap's location SDK (a device that can't be had here): a geofence as the
// GeoFenceClient stand-in made it.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

/**
 * A fence: its id, kind, and its centre and radius (round) or outlines (polygon).
 */
public class GeoFence
{
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;
    public static final int TYPE_AMAPPOI = 2;
    public static final int TYPE_DISTRICT = 3;

    private final String customId;
    private final int type;
    private final List<List<DPoint>> pointList;

    GeoFence(String customId, int type, List<List<DPoint>> pointList)
    {
        this.customId = customId;
        this.type = type;
        this.pointList = pointList;
    }

    public String getCustomId()
    {
        return customId;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Round fences only; the stand-in makes polygon fences, which have none.
     */
    public DPoint getCenter()
    {
        return null;
    }

    public float getRadius()
    {
        return 0;
    }

    public List<List<DPoint>> getPointList()
    {
        return pointList;
    }
}
