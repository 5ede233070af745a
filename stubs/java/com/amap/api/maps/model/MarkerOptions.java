// Stand-in for AMap's map SDK (a renderer that can't run here): how a marker is made.
package com.amap.api.maps.model;

/**
 * A marker's position, set in a chain with its icon and anchor.
 */
public final class MarkerOptions
{
    private LatLng position;

    public MarkerOptions position(LatLng position)
    {
        this.position = position;
        return this;
    }

    /**
     * The stand-in view draws every marker as a dot, so the icon is not kept.
     */
    public MarkerOptions icon(BitmapDescriptor icon)
    {
        return this;
    }

    /**
     * The dot is drawn on the marker's point, so the anchor is not kept.
     */
    public MarkerOptions anchor(float u, float v)
    {
        return this;
    }

    public LatLng getPosition()
    {
        return position;
    }
}
