// Stand-in for AMap's location SDK (a device that can't be had here): told when fences are
// made, in the two-argument form the app implements.
package com.amap.api.fence;

import java.util.List;

/**
 * Told of the fences an addGeoFence call made; error code 0 means OK.
 */
public interface GeoFenceListener
{
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode);
}
