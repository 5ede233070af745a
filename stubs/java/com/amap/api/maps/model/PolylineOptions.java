// Stand-in for AMap's map SDK (a renderer that can't run here): how a line is made.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line's points, width and colour, set in a chain.
 */
public final class PolylineOptions
{
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xFF000000;

    public PolylineOptions add(LatLng... points)
    {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points)
    {
        for (LatLng point : points)
        {
            this.points.add(point);
        }
        return this;
    }

    /**
     * The stand-in view draws straight segments on screen either way.
     */
    public PolylineOptions geodesic(boolean geodesic)
    {
        return this;
    }

    public PolylineOptions width(float width)
    {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color)
    {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints()
    {
        return points;
    }

    public float getWidth()
    {
        return width;
    }

    public int getColor()
    {
        return color;
    }
}
