// Stand-in for AMap's search SDK (a map server that can't be reached here): reverse geocoding
// answered from places.json. The nearest place to the query point gives the address; the
// listener hears it on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

/**
 * Names map points.
 */
public class GeocodeSearch
{
    /** Map (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context)
    {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener)
    {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query)
    {
        LatLonPoint point = query.getPoint();
        Places.Place place = Places.nearest(point.getLatitude(), point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place.formatAddress(),
                place.province, place.city, place.district));
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    /**
     * Told of geocode answers; 1000 means found.
     */
    public interface OnGeocodeSearchListener
    {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
