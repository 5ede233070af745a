// Stand-in for AMap's map SDK (a renderer that can't run here): a line on the stand-in map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * A line that can be taken off the map.
 */
public final class Polyline
{
    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options)
    {
        this.map = map;
        this.options = options;
    }

    public PolylineOptions getOptions()
    {
        return options;
    }

    public void remove()
    {
        map.removeOverlay(this);
    }
}
