// Stand-in for AMap's map SDK (a renderer that can't run here): where the camera looks.
package com.amap.api.maps.model;

/**
 * The camera's centre and zoom level.
 */
public final class CameraPosition
{
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }
}
