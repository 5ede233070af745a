// Stand-in for AMap's search SDK (a map server that can't be reached here): a drive route answer.
// The stand-in plans walking routes only; the type exists for the listener the app implements.
package com.amap.api.services.route;

/**
 * A drive route answer (never made by the stand-in).
 */
public class DriveRouteResult
{
    private DriveRouteResult()
    {
    }
}
