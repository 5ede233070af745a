package com.amap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pelverio.app.util.CoordChanger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The AMap stand-in behaviours the map jobs rest on: a tapped marker reports its object, a
 * device fix arrives in map coordinates, and a walking route has real length and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMapStandInTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private Marker clicked;
    private AMapLocation reported;
    private WalkRouteResult route;

    @Test
    public void tapOnMarkerReportsThatMarkerWithItsObject()
    {
        MapView view = new MapView(context, null);
        view.layout(0, 0, 480, 800);
        AMap map = view.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.5425, 114.0592), 17f));
        Object bike = new Object();
        map.addMarker(new MarkerOptions().position(new LatLng(22.5430, 114.0600))).setObject(new Object());
        Marker target = map.addMarker(new MarkerOptions().position(new LatLng(22.5418, 114.0585)));
        target.setObject(bike);
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                clicked = marker;
                return true;
            }
        });

        Point p = map.getProjection().toScreenLocation(target.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));

        assertSame(bike, clicked.getObject());
    }

    @Test
    public void deviceFixIsReportedInMapCoordinates()
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(new AMapLocationListener()
        {
            @Override
            public void onLocationChanged(AMapLocation location)
            {
                reported = location;
            }
        });
        client.startLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5425);
        fix.setLongitude(114.0592);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, reported.getErrorCode());
        assertEquals(8f, reported.getAccuracy(), 0f);
        LatLng onMap = new LatLng(reported.getLatitude(), reported.getLongitude());
        assertTrue(AMapUtils.calculateLineDistance(onMap, new LatLng(22.5425, 114.0592)) > 100);
        LatLng back = CoordChanger.changeAMAP2GPS(onMap.latitude, onMap.longitude);
        assertEquals(22.5425, back.latitude, 1e-5);
        assertEquals(114.0592, back.longitude, 1e-5);
        assertEquals("深圳市", reported.getCity());
    }

    @Test
    public void walkingRouteHasRealDistanceAndWalkingTime()
    {
        RouteSearch search = new RouteSearch(context);
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener()
        {
            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code)
            {
                assertEquals(1000, code);
                route = result;
            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int code)
            {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code)
            {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code)
            {
            }
        });
        // 0.01 degree of latitude is about 1112 m.
        search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(22.53, 114.05), new LatLonPoint(22.54, 114.05)), 0));
        shadowOf(Looper.getMainLooper()).idle();

        WalkPath path = route.getPaths().get(0);
        assertEquals(1112, path.getDistance(), 2);
        assertEquals(path.getDistance() / 1.2, path.getDuration(), 1);
    }
}
