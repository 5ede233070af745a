// Stand-in for AMap's location SDK (a device that can't be had here): one fix, in map
// (GCJ-02) coordinates, always with error code 0 (OK). City and address come from the
// nearest place in places.json when read.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Places;

/**
 * A fix on the map, with its address.
 */
public class AMapLocation extends Location
{
    private final boolean needAddress;

    public AMapLocation(Location fix, boolean needAddress)
    {
        super(fix);
        this.needAddress = needAddress;
    }

    public int getErrorCode()
    {
        return 0;
    }

    public String getErrorInfo()
    {
        return "success";
    }

    public String getCity()
    {
        return needAddress ? place().city : "";
    }

    /**
     * Province, city, district and street of the nearest place.
     */
    public String getAddress()
    {
        return needAddress ? place().formatAddress() : "";
    }

    private Places.Place place()
    {
        return Places.nearest(getLatitude(), getLongitude());
    }
}
