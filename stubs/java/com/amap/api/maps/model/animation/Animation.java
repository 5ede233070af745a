// Stand-in for AMap's map SDK (a renderer that can't run here): a marker animation. The
// stand-in map does not play animations, so nothing is kept.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/**
 * A marker animation's timing.
 */
public abstract class Animation
{
    public void setInterpolator(Interpolator interpolator)
    {
    }

    public void setDuration(long duration)
    {
    }
}
