// Stand-in for AMap's map SDK (a renderer that can't run here): a marker grow/shrink animation,
// not played by the stand-in map.
package com.amap.api.maps.model.animation;

/**
 * Scales a marker from (fromX, fromY) to (toX, toY).
 */
public class ScaleAnimation extends Animation
{
    public ScaleAnimation(float fromX, float toX, float fromY, float toY)
    {
    }
}
