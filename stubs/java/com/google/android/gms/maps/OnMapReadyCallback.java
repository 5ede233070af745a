// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps;

/**
 * Told on the main thread once the map can be used.
 */
public interface OnMapReadyCallback
{
    void onMapReady(GoogleMap googleMap);
}
