// Stand-in for AMap's location SDK (a device that can't be had here): told of each fix.
package com.amap.api.location;

/**
 * Told of each fix the location client reports.
 */
public interface AMapLocationListener
{
    void onLocationChanged(AMapLocation location);
}
