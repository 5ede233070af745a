// Stand-in for Google Play services maps (play-services-maps), which no registry here serves: a plain renderer.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web-Mercator projection between the map and the view's pixels for one camera position: the
 * world is 256 dp wide at zoom 0 and doubles with each zoom level, the target at the view's centre.
 */
public final class Projection
{
    private final double scale;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float density)
    {
        this.scale = 256 * density * Math.pow(2, camera.zoom);
        this.centreX = x(camera.target.longitude) * scale;
        this.centreY = y(camera.target.latitude) * scale;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point)
    {
        return new Point((int) Math.round(x(point.longitude) * scale - centreX + width / 2.0),
                (int) Math.round(y(point.latitude) * scale - centreY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point)
    {
        return new LatLng(latitude((point.y - height / 2.0 + centreY) / scale),
                longitude((point.x - width / 2.0 + centreX) / scale));
    }

    /** Longitude to a share of the world's width, 0 at 180 W. */
    static double x(double longitude)
    {
        return (longitude + 180) / 360;
    }

    /** Latitude to a share of the world's height, 0 at the top (85.05 N). */
    static double y(double latitude)
    {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x)
    {
        return x * 360 - 180;
    }

    static double latitude(double y)
    {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
