// Stand-in for Google Play services places (play-services-places), which no registry here serves: a plain place search over /places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place picked on the search screen.
 */
public final class Place
{
    private final String id;
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(String id, CharSequence name, CharSequence address, LatLng latLng)
    {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId()
    {
        return id;
    }

    public CharSequence getName()
    {
        return name;
    }

    public CharSequence getAddress()
    {
        return address;
    }

    public LatLng getLatLng()
    {
        return latLng;
    }
}
