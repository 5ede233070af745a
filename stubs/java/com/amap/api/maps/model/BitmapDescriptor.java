// Stand-in for AMap's map SDK (a renderer that can't run here): a marker icon. The stand-in
// view draws markers as dots, so the bitmap is not kept.
package com.amap.api.maps.model;

/**
 * A marker icon.
 */
public final class BitmapDescriptor
{
    BitmapDescriptor()
    {
    }
}
