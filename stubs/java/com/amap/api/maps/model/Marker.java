// Stand-in for AMap's map SDK (a renderer that can't run here): a marker on the stand-in map.
// It keeps its options, position and object; the view draws it as a dot, unrotated. Animations
// are not played: the ones the app starts end where they began.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * A marker at a map point, or pinned to a screen point by setPositionByPixels.
 */
public final class Marker
{
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private boolean clickable = true;
    private Point pixels;

    public Marker(AMap map, MarkerOptions options)
    {
        this.map = map;
        this.options = options;
    }

    /**
     * The map point under the marker; for a marker pinned by pixels, the point under that pixel now.
     */
    public LatLng getPosition()
    {
        Point p = pixels;
        return p != null ? map.getProjection().fromScreenLocation(p) : options.getPosition();
    }

    public void setPosition(LatLng position)
    {
        pixels = null;
        options.position(position);
        map.redraw();
    }

    public void setPositionByPixels(int x, int y)
    {
        pixels = new Point(x, y);
        map.redraw();
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public Object getObject()
    {
        return object;
    }

    public void setClickable(boolean clickable)
    {
        this.clickable = clickable;
    }

    public boolean isClickable()
    {
        return clickable;
    }

    /**
     * A dot looks the same at every angle, so the compass angle is not kept.
     */
    public void setRotateAngle(float rotateAngle)
    {
    }

    public MarkerOptions getOptions()
    {
        return options;
    }

    /**
     * Animations are not played (see the top of this file).
     */
    public void setAnimation(Animation animation)
    {
    }

    public void startAnimation()
    {
    }

    public void remove()
    {
        map.removeOverlay(this);
    }
}
