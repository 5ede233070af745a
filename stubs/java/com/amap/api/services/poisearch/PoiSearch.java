// Stand-in for AMap's search SDK (a map server that can't be reached here): place search
// answered from places.json. A place matches when its name or address contains the keyword
// and it lies in the query's city (any city when none is given); an empty keyword finds
// nothing. The listener hears the query's page on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * Finds places by keyword.
 */
public class PoiSearch
{
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query)
    {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener)
    {
        this.listener = listener;
    }

    public void searchPOIAsyn()
    {
        ArrayList<PoiItem> found = new ArrayList<>();
        int first = query.pageNum * query.pageSize;
        int matched = 0;
        for (Places.Place place : Places.all())
        {
            boolean inCity = query.city == null || query.city.isEmpty() || place.city.startsWith(query.city);
            boolean named = !query.keyword.isEmpty()
                    && (place.name.contains(query.keyword) || place.address.contains(query.keyword));
            if (inCity && named && matched++ >= first && found.size() < query.pageSize)
            {
                LatLng p = place.mapPoint();
                found.add(new PoiItem(place.id, new LatLonPoint(p.latitude, p.longitude), place.name, place.address));
            }
        }
        final PoiResult result = new PoiResult(query, found);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    /**
     * A keyword, a category (not used by the stand-in) and a city, with the page to answer.
     */
    public static class Query
    {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city)
        {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum)
        {
            this.pageNum = pageNum;
        }
    }

    /**
     * Told of search answers; 1000 means the search ran.
     */
    public interface OnPoiSearchListener
    {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
