// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps.model;

/**
 * A marker image. The stand-in draws every marker as a dot, so it holds no picture.
 */
public final class BitmapDescriptor
{
    BitmapDescriptor()
    {
    }
}
