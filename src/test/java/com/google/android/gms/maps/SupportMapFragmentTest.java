package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map stand-in reports a tap on a marker's screen point as a click on that marker, with its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportMapFragmentTest
{
    @Test
    public void tapOnAMarkerReportsThatMarkerElseTheMapPoint()
    {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                ready[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2300, 121.4700), 18));
        map.addMarker(new MarkerOptions().position(new LatLng(31.2300, 121.4700))).setTag("bike-1");
        Marker bike = map.addMarker(new MarkerOptions().position(new LatLng(31.2303, 121.4704)));
        bike.setTag("bike-2");
        final Object[] clicked = new Object[2];
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                clicked[0] = marker.getTag();
                return true;
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener()
        {
            @Override
            public void onMapClick(LatLng latLng)
            {
                clicked[1] = latLng;
            }
        });

        Point point = map.getProjection().toScreenLocation(bike.getPosition());
        tap(fragment.getView(), point.x + 3, point.y - 3);
        assertEquals("bike-2", clicked[0]);
        assertNull(clicked[1]);

        clicked[0] = null;
        LatLng empty = new LatLng(31.2290, 121.4690);
        point = map.getProjection().toScreenLocation(empty);
        tap(fragment.getView(), point.x, point.y);
        assertNull(clicked[0]);
        assertEquals(empty.latitude, ((LatLng) clicked[1]).latitude, 1e-5);
        assertEquals(empty.longitude, ((LatLng) clicked[1]).longitude, 1e-5);
    }

    private static void tap(View view, float x, float y)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
