// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on the map, with the tag the app hangs on it.
 */
public final class Marker
{
    private final LatLng position;
    private final Collection<Marker> layer;
    private Object tag;

    /**
     * @param layer the map's marker list, which this marker leaves on {@link #remove()}
     */
    public Marker(MarkerOptions options, Collection<Marker> layer)
    {
        this.position = options.getPosition();
        this.layer = layer;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return tag;
    }

    public void remove()
    {
        layer.remove(this);
    }
}
