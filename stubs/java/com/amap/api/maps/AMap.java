// Stand-in for AMap's map SDK (a renderer that can't run here). It keeps the markers, circles,
// polygons, lines and camera the app gives it and answers the app's listeners: a camera move
// (moveCamera, animateCamera, a drag on the view) ends with onCameraChangeFinish, a tap on the
// view reports the marker under it or the map point. It may be called from any thread; camera
// callbacks run on the main thread. Its MapView draws it.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map: its overlays, its camera and its listeners.
 */
public class AMap
{
    /** How far from a marker's point, in pixels, a tap still hits it. */
    private static final int TAP_RADIUS = 20;
    private final Handler main = new Handler(Looper.getMainLooper());

    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Circle> circles = new CopyOnWriteArrayList<>();
    final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private MapView view;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean destroyed;

    AMap()
    {
    }

    void attach(MapView view)
    {
        this.view = view;
    }

    /**
     * The map's view is destroyed: camera callbacks still pending, or asked for later, are dropped.
     */
    void destroy()
    {
        destroyed = true;
    }

    int width()
    {
        return view == null ? 0 : view.getWidth();
    }

    int height()
    {
        return view == null ? 0 : view.getHeight();
    }

    /**
     * Redraws the view after an overlay changed (stand-in only, for the model classes).
     */
    public void redraw()
    {
        if (view != null)
        {
            view.postInvalidate();
        }
    }

    /**
     * Takes a marker or line off the map (stand-in only, for the model classes).
     */
    public void removeOverlay(Object overlay)
    {
        markers.remove(overlay);
        polylines.remove(overlay);
        redraw();
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public Projection getProjection()
    {
        return projection;
    }

    public CameraPosition getCameraPosition()
    {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener)
    {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener)
    {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        markerClickListener = listener;
    }

    /**
     * The stand-in draws no location layer.
     */
    public void setMyLocationType(int type)
    {
    }

    /**
     * The stand-in draws a plain background, with no map style.
     */
    public void setCustomMapStylePath(String path)
    {
    }

    public void setMapCustomEnable(boolean enable)
    {
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Circle addCircle(CircleOptions options)
    {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        redraw();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options)
    {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options)
    {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public void clear()
    {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update)
    {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update)
    {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback)
    {
        move(update, callback);
    }

    /**
     * The stand-in does not animate, so the duration is not used.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback)
    {
        move(update, callback);
    }

    /**
     * Moves the camera at once; the listeners hear of it on the main thread's next turn, as
     * onCameraChange, then the callback's onFinish, then onCameraChangeFinish.
     */
    private void move(CameraUpdate update, final CancelableCallback callback)
    {
        final CameraPosition position = update.apply(camera, width(), height());
        camera = position;
        redraw();
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (destroyed)
                {
                    return;
                }
                if (cameraChangeListener != null)
                {
                    cameraChangeListener.onCameraChange(position);
                }
                if (callback != null)
                {
                    callback.onFinish();
                }
                if (cameraChangeListener != null)
                {
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * A drag on the view: the camera follows the finger by (dx, dy) pixels.
     */
    void dragBy(float dx, float dy)
    {
        Point centre = new Point(Math.round(width() / 2f + dx), Math.round(height() / 2f + dy));
        camera = new CameraPosition(projection.fromScreenLocation(centre), camera.zoom);
        redraw();
        if (cameraChangeListener != null)
        {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void dragEnded()
    {
        if (cameraChangeListener != null)
        {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * A tap on the view: the topmost clickable marker within TAP_RADIUS pixels gets the click,
     * else the map gets it at the point under the finger.
     */
    void tap(int x, int y)
    {
        List<Marker> list = new ArrayList<>(markers);
        for (int i = list.size() - 1; i >= 0; i--)
        {
            Marker marker = list.get(i);
            LatLng position = marker.getPosition();
            if (!marker.isClickable() || position == null)
            {
                continue;
            }
            Point p = projection.toScreenLocation(position);
            if (Math.hypot(p.x - x, p.y - y) <= TAP_RADIUS)
            {
                if (markerClickListener != null)
                {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null)
        {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /**
     * Told of every camera move.
     */
    public interface OnCameraChangeListener
    {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /**
     * Told when an animateCamera call ends.
     */
    public interface CancelableCallback
    {
        void onFinish();

        void onCancel();
    }

    /**
     * Told of a tap on a marker; true means the tap is handled.
     */
    public interface OnMarkerClickListener
    {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Told of a tap on the map away from any marker.
     */
    public interface OnMapClickListener
    {
        void onMapClick(LatLng point);
    }
}
