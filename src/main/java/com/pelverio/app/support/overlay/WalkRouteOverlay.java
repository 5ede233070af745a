/*
 * Turns one walking path into map objects and takes them off again. The constructor flattens the
 * start, each step's polyline points in step order and the target into one list; addToMap draws
 * that list as a line with the two markers and keeps their handles, removeFromMap deletes them,
 * and zoomToSpan fits the camera to the same list. Call removeFromMap before calling addToMap
 * again, since only the latest line handle is kept while markers gather in their list.
 */
package com.pelverio.app.support.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.pelverio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: one line from the start through each step's points to the
 * target, with the start and end markers the trip screens use. The markers take no taps, so a
 * tap on the bike under the end marker still reaches the bike.
 */
public class WalkRouteOverlay
{
    /**
     * Pixels left between the route's bounds and the map's edges when zooming to it.
     */
    private static final int PADDING = 150;

    private final Context context;
    private final AMap aMap;
    private final LatLng start;
    private final LatLng target;
    /**
     * Start, every step point in step order, then target; filled once in the constructor and read
     * by both drawing and zooming.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint target)
    {
        this.context = context;
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.target = new LatLng(target.getLatitude(), target.getLongitude());
        // Putting the query's own start and target at the ends joins the line to them, even where
        // the first and last step points lie a little apart.
        points.add(this.start);
        for (WalkStep step : path.getSteps())
        {
            for (LatLonPoint point : step.getPolyline())
            {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        points.add(this.target);
    }

    public void addToMap()
    {
        // An 18 px line in the route blue; the handle is kept so removeFromMap can take the line
        // away.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18f).color(Color.rgb(0x3F, 0x91, 0xFC)));
        addMarker(start, R.drawable.tag_bike_qi);
        addMarker(target, R.drawable.tag_bike_zhi);
    }

    private void addMarker(LatLng position, int icon)
    {
        Marker marker = aMap.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon))));
        marker.setClickable(false);
        markers.add(marker);
    }

    public void removeFromMap()
    {
        // The handle is null before addToMap or after an earlier removal, so calling this twice
        // does nothing the second time.
        if (polyline != null)
        {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers)
        {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Moves the camera to show the whole route.
     */
    public void zoomToSpan()
    {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points)
        {
            bounds.include(point);
        }
        // The bounds always hold at least the start and target, so build has points even for a
        // path with no steps.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PADDING));
    }
}
