// Stand-in for AMap's map SDK (a renderer that can't run here): makes marker icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker icons from bitmaps.
 */
public final class BitmapDescriptorFactory
{
    private BitmapDescriptorFactory()
    {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap)
    {
        return new BitmapDescriptor();
    }
}
