// Stand-in for AMap's search SDK (a map server that can't be reached here): a ride route answer.
// The stand-in plans walking routes only; the type exists for the listener the app implements.
package com.amap.api.services.route;

/**
 * A ride route answer (never made by the stand-in).
 */
public class RideRouteResult
{
    private RideRouteResult()
    {
    }
}
