// Stand-in for AMap's search SDK (a map server that can't be reached here): a forward geocode
// answer. The app never asks one; the type exists for the listener it implements.
package com.amap.api.services.geocoder;

/**
 * A forward geocode answer (never made by the stand-in).
 */
public class GeocodeResult
{
    private GeocodeResult()
    {
    }
}
