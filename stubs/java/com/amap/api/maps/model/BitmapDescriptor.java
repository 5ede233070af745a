// Stand-in for AMap's map SDK (a renderer that can't run here): a marker icon. The stand-in
// view draws markers as dots, so the bitmap is only kept.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public final class BitmapDescriptor
{
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }
}
