// Stand-in for AMap's map SDK (a renderer that can't run here): how a circle is made.
package com.amap.api.maps.model;

/**
 * A circle's centre, radius in metres and colours, set in a chain.
 */
public final class CircleOptions
{
    private LatLng center;
    private double radius;
    private int strokeColor = 0xFF000000;
    private int fillColor;
    private float strokeWidth = 1f;

    public CircleOptions center(LatLng center)
    {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius)
    {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions fillColor(int fillColor)
    {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public LatLng getCenter()
    {
        return center;
    }

    public double getRadius()
    {
        return radius;
    }

    public int getStrokeColor()
    {
        return strokeColor;
    }

    public int getFillColor()
    {
        return fillColor;
    }

    public float getStrokeWidth()
    {
        return strokeWidth;
    }
}
