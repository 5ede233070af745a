// Stand-in for AMap's map SDK (a renderer that can't run here): the map's controls. The
// stand-in view draws no logo, zoom buttons or tilt, so the settings change nothing.
package com.amap.api.maps;

/**
 * The map's on-screen controls and gestures.
 */
public final class UiSettings
{
    UiSettings()
    {
    }

    public void setLogoPosition(int position)
    {
    }

    public void setZoomControlsEnabled(boolean enabled)
    {
    }

    public void setTiltGesturesEnabled(boolean enabled)
    {
    }
}
