// Stand-in for AMap's map SDK (a renderer that can't run here): a polygon on the stand-in map.
package com.amap.api.maps.model;

/**
 * A filled polygon.
 */
public final class Polygon
{
    private final PolygonOptions options;

    public Polygon(PolygonOptions options)
    {
        this.options = options;
    }

    public PolygonOptions getOptions()
    {
        return options;
    }
}
