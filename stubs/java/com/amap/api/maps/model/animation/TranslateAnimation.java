// Stand-in for AMap's map SDK (a renderer that can't run here): a marker move animation, not
// played by the stand-in map.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

/**
 * Moves a marker towards a map point.
 */
public class TranslateAnimation extends Animation
{
    public TranslateAnimation(LatLng target)
    {
    }
}
