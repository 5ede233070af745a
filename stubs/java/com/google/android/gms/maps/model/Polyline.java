// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line on the map: a copy of its options taken when it was added.
 */
public final class Polyline
{
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final Collection<Polyline> layer;

    /**
     * @param layer the map's line list, which this line leaves on {@link #remove()}
     */
    public Polyline(PolylineOptions options, Collection<Polyline> layer)
    {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.layer = layer;
    }

    public List<LatLng> getPoints()
    {
        return points;
    }

    public int getColor()
    {
        return color;
    }

    public float getWidth()
    {
        return width;
    }

    public void remove()
    {
        layer.remove(this);
    }
}
