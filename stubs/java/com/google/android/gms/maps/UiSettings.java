// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps;

/**
 * Switches for the map's own controls. The stand-in map draws none of them.
 */
public final class UiSettings
{
    public void setMapToolbarEnabled(boolean enabled)
    {
    }

    public void setZoomControlsEnabled(boolean enabled)
    {
    }

    public void setMyLocationButtonEnabled(boolean enabled)
    {
    }
}
