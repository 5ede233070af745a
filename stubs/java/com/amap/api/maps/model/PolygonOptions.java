// Stand-in for AMap's map SDK (a renderer that can't run here): how a polygon is made.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon's corners and colours, set in a chain.
 */
public final class PolygonOptions
{
    private final List<LatLng> points = new ArrayList<>();
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;
    private int fillColor;

    public PolygonOptions addAll(Iterable<LatLng> points)
    {
        for (LatLng point : points)
        {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions fillColor(int fillColor)
    {
        this.fillColor = fillColor;
        return this;
    }

    public List<LatLng> getPoints()
    {
        return points;
    }

    public int getStrokeColor()
    {
        return strokeColor;
    }

    public float getStrokeWidth()
    {
        return strokeWidth;
    }

    public int getFillColor()
    {
        return fillColor;
    }
}
