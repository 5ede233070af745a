// Stand-in for AMap's map SDK (a renderer that can't run here): a camera move, made by
// CameraUpdateFactory and applied by the stand-in AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Either a new centre and zoom, or a box to fit in the view with some padding.
 */
public final class CameraUpdate
{
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding)
    {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this move, from the camera before it and the view's size in pixels. A box
     * gets the largest zoom that fits it; in a view not laid out yet the zoom stays.
     */
    CameraPosition apply(CameraPosition current, int width, int height)
    {
        if (bounds == null)
        {
            return new CameraPosition(target, zoom);
        }
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                Projection.longitude((west + east) / 2));
        float fit = current.zoom;
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w > 0 && h > 0)
        {
            double z = Math.min(Math.log(w / (256 * (east - west))), Math.log(h / (256 * (south - north))))
                    / Math.log(2);
            fit = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        }
        return new CameraPosition(centre, fit);
    }
}
