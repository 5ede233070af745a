// Stand-in for AMap's search SDK (a map server that can't be reached here): a place search
// answer.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * The query asked (the same object) and the places found on its page.
 */
public class PoiResult
{
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois)
    {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery()
    {
        return query;
    }

    public ArrayList<PoiItem> getPois()
    {
        return pois;
    }
}
