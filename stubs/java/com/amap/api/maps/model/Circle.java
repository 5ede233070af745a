// Stand-in for AMap's map SDK (a renderer that can't run here): a circle on the stand-in map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * A circle whose centre and radius can be moved.
 */
public final class Circle
{
    private final AMap map;
    private final CircleOptions options;

    public Circle(AMap map, CircleOptions options)
    {
        this.map = map;
        this.options = options;
    }

    public void setCenter(LatLng center)
    {
        options.center(center);
        map.redraw();
    }

    public void setRadius(double radius)
    {
        options.radius(radius);
        map.redraw();
    }

    public CircleOptions getOptions()
    {
        return options;
    }
}
