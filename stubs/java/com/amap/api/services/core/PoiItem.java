// Stand-in for AMap's search SDK (a map server that can't be reached here): one place found by
// the PoiSearch stand-in.
package com.amap.api.services.core;

/**
 * A place: its id, name (title), address (snippet) and map point.
 */
public class PoiItem
{
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet)
    {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId()
    {
        return poiId;
    }

    public LatLonPoint getLatLonPoint()
    {
        return point;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSnippet()
    {
        return snippet;
    }
}
