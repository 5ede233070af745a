// Stand-in for AMap's search SDK (a map server that can't be reached here): walking routes as
// one straight step from start to end, with the real distance in metres and the time at a
// walking speed of 1.2 m/s. The listener hears it on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

/**
 * Plans routes between two map points.
 */
public class RouteSearch
{
    /** Metres per second on foot. */
    private static final double WALKING_SPEED = 1.2;

    private OnRouteSearchListener listener;

    public RouteSearch(Context context)
    {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener)
    {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query)
    {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
        long duration = Math.round(distance / WALKING_SPEED);
        WalkStep step = new WalkStep(Arrays.asList(from, to), distance, duration);
        final WalkRouteResult result = new WalkRouteResult(from, to,
                Collections.singletonList(new WalkPath(Collections.singletonList(step), distance, duration)));
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onWalkRouteSearched(result, 1000);
                }
            }
        });
    }

    /**
     * A route's start and end.
     */
    public static class FromAndTo
    {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to)
        {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * A walking route request; the stand-in has one way to walk, so the mode is not used.
     */
    public static class WalkRouteQuery
    {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode)
        {
            this.fromAndTo = fromAndTo;
        }
    }

    /**
     * Told of route answers; 1000 means found. The stand-in plans walking routes only.
     */
    public interface OnRouteSearchListener
    {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }
}
