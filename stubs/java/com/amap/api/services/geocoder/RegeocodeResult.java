// Stand-in for AMap's search SDK (a map server that can't be reached here): a reverse geocode
// answer.
package com.amap.api.services.geocoder;

/**
 * The address found.
 */
public class RegeocodeResult
{
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address)
    {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress()
    {
        return address;
    }
}
