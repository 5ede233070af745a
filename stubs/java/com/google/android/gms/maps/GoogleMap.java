// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map: keeps its markers, lines and camera, draws markers as dots and lines as lines on a
 * plain background, and answers the app's listeners on the main thread. A camera move is made at
 * once and followed by the camera-idle listener; a drag pans the camera; a tap near a marker goes
 * to the marker-click listener, any other tap to the map-click listener.
 */
public final class GoogleMap
{
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    /** Told the point under a tap that hit no marker. */
    public interface OnMapClickListener
    {
        void onMapClick(LatLng latLng);
    }

    /** Told which marker was tapped. */
    public interface OnMarkerClickListener
    {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when the camera has stopped after a move. */
    public interface OnCameraIdleListener
    {
        void onCameraIdle();
    }

    private final Layer<Marker> markers = new Layer<>();
    private final Layer<Polyline> polylines = new Layer<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private volatile View view;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private boolean destroyed;

    GoogleMap()
    {
    }

    View createView(Context context)
    {
        view = new Surface(context);
        return view;
    }

    void post(Runnable runnable)
    {
        main.post(runnable);
    }

    /**
     * The map's fragment is destroyed: callbacks still pending, or asked for later, are dropped.
     */
    void destroy()
    {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored here: no indoor floor plans are drawn, unlike Google's map.
     */
    public void setIndoorEnabled(boolean enabled)
    {
    }

    /**
     * Ignored here: nothing is drawn for the user's location, and a missing location permission
     * raises no SecurityException, as it does on Google's map.
     */
    public void setMyLocationEnabled(boolean enabled)
    {
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener)
    {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener)
    {
        cameraIdleListener = listener;
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options)
    {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public void clear()
    {
        markers.clear();
        polylines.clear();
        redraw();
    }

    public CameraPosition getCameraPosition()
    {
        return camera;
    }

    public Projection getProjection()
    {
        return new Projection(camera, width(), height(), density());
    }

    public void animateCamera(CameraUpdate update)
    {
        // Unlike Google's map, which animates the move over time, the camera is set at once here;
        // the idle callback still waits for the next main-thread message.
        camera = update.bounds != null ? fit(update.bounds, update.padding)
                : new CameraPosition(update.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom)));
        redraw();
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                cameraIdle();
            }
        });
    }

    /** The camera that shows the whole box inside the view less the padding on each side. */
    private CameraPosition fit(LatLngBounds bounds, int padding)
    {
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double world = 256 * density();
        double fitX = Math.max(1, width() - 2 * padding) / ((east - west) * world);
        double fitY = Math.max(1, height() - 2 * padding) / ((south - north) * world);
        double zoom = Math.log(Math.min(fitX, fitY)) / Math.log(2);
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    private void cameraIdle()
    {
        if (!destroyed && cameraIdleListener != null)
        {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void tap(float x, float y)
    {
        Projection projection = getProjection();
        Marker hit = null;
        double nearest = 24 * density();
        for (Marker marker : markers)
        {
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearest)
            {
                nearest = distance;
                hit = marker;
            }
        }
        if (hit != null)
        {
            if (markerClickListener != null)
            {
                // The listener's return value is ignored, so a false brings no camera move or info
                // window, unlike Google's map.
                markerClickListener.onMarkerClick(hit);
            }
        }
        else if (mapClickListener != null)
        {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** Moves the camera so the map follows a finger that moved by dx, dy pixels. */
    private void pan(float dx, float dy)
    {
        Point centre = new Point(Math.round(width() / 2f - dx), Math.round(height() / 2f - dy));
        camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom);
        redraw();
    }

    private void redraw()
    {
        View v = view;
        if (v != null)
        {
            v.postInvalidate();
        }
    }

    private int width()
    {
        // Before the view is laid out this falls back to the screen size, so a bounds move made
        // that early still fits, where Google's map throws for newLatLngBounds on a map of zero
        // size.
        View v = view;
        return v != null && v.getWidth() > 0 ? v.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int height()
    {
        View v = view;
        return v != null && v.getHeight() > 0 ? v.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private static float density()
    {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * A list that redraws the map when an item leaves it.
     */
    private final class Layer<T> extends CopyOnWriteArrayList<T>
    {
        @Override
        public boolean remove(Object item)
        {
            boolean removed = super.remove(item);
            redraw();
            return removed;
        }
    }

    /**
     * The view that shows the map and takes its taps and drags.
     */
    private final class Surface extends View
    {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragged;

        Surface(Context context)
        {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            canvas.drawColor(0xffefebe3);
            Projection projection = getProjection();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (Polyline line : polylines)
            {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                Point previous = null;
                for (LatLng point : line.getPoints())
                {
                    Point current = projection.toScreenLocation(point);
                    if (previous != null)
                    {
                        canvas.drawLine(previous.x, previous.y, current.x, current.y, paint);
                    }
                    previous = current;
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffd84315);
            for (Marker marker : markers)
            {
                Point point = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(point.x, point.y, 8 * density(), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Only one-finger drags and taps are handled; pinch, rotate and tilt gestures, which
            // Google's map takes, fall through to View's default handling.
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragged |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                    if (dragged)
                    {
                        pan(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged)
                    {
                        cameraIdle();
                    }
                    else
                    {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
