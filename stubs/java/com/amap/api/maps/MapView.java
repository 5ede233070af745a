// Stand-in for AMap's map SDK (a renderer that can't run here): the map's view. It draws the
// map's polygons, circles and lines and its markers as dots on a plain background, and turns
// touches into map gestures: a drag moves the camera, a tap goes to AMap (marker or map click).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * A plain view showing one AMap.
 */
public class MapView extends View
{
    private static final int BACKGROUND = 0xFFEEEEE6;
    private static final int MARKER_COLOR = 0xFFD81B60;
    private static final float MARKER_RADIUS = 10f;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs)
    {
        this(context, attrs, new AMap());
    }

    MapView(Context context, AttributeSet attrs, AMap map)
    {
        super(context, attrs);
        this.map = map;
        map.attach(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap()
    {
        return map;
    }

    /**
     * The stand-in keeps nothing between lifecycle steps, so these do nothing but onDestroy,
     * which ends the map's camera callbacks.
     */
    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onSaveInstanceState(Bundle outState)
    {
    }

    public void onDestroy()
    {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the first pointer is read, so a two-finger pinch just drags here and never zooms,
        // unlike AMap, whose map zooms under a pinch.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)
                {
                    dragging = true;
                }
                if (dragging)
                {
                    map.dragBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging)
                {
                    map.dragEnded();
                }
                else
                {
                    map.tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (Polygon polygon : map.polygons)
        {
            PolygonOptions o = polygon.getOptions();
            Path path = path(o.getPoints(), projection);
            path.close();
            fill(canvas, path, o.getFillColor());
            stroke(canvas, path, o.getStrokeColor(), o.getStrokeWidth());
        }
        for (Circle circle : map.circles)
        {
            CircleOptions o = circle.getOptions();
            if (o.getCenter() == null)
            {
                continue;
            }
            Point c = projection.toScreenLocation(o.getCenter());
            Path path = new Path();
            path.addCircle(c.x, c.y, (float) (o.getRadius() / projection.metresPerPixel(o.getCenter().latitude)),
                    Path.Direction.CW);
            fill(canvas, path, o.getFillColor());
            stroke(canvas, path, o.getStrokeColor(), o.getStrokeWidth());
        }
        for (Polyline polyline : map.polylines)
        {
            PolylineOptions o = polyline.getOptions();
            stroke(canvas, path(o.getPoints(), projection), o.getColor(), o.getWidth());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MARKER_COLOR);
        for (Marker marker : map.markers)
        {
            LatLng position = marker.getPosition();
            if (position != null)
            {
                Point p = projection.toScreenLocation(position);
                canvas.drawCircle(p.x, p.y, MARKER_RADIUS, paint);
            }
        }
    }

    private static Path path(List<LatLng> points, Projection projection)
    {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++)
        {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0)
            {
                path.moveTo(p.x, p.y);
            }
            else
            {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int color)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private void stroke(Canvas canvas, Path path, int color, float width)
    {
        if (width > 0)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }
}
