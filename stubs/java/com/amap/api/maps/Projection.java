// Stand-in for AMap's map SDK (a renderer that can't run here): turns map points into view
// pixels and back, by Web Mercator at the camera's zoom (256 px world at zoom 0), with the
// camera's centre at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Map point to view pixel and back, for the map's current camera and size.
 */
public class Projection
{
    private final AMap map;

    Projection(AMap map)
    {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point)
    {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double x = (worldX(point.longitude) - worldX(camera.target.longitude)) * scale + map.width() / 2.0;
        double y = (worldY(point.latitude) - worldY(camera.target.latitude)) * scale + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point)
    {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - map.width() / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - map.height() / 2.0) / scale;
        return new LatLng(latitude(y), longitude(x));
    }

    /**
     * Metres on the ground per view pixel at a latitude, for drawing circles.
     */
    double metresPerPixel(double latitude)
    {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / scale(map.getCameraPosition().zoom);
    }

    static double scale(float zoom)
    {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude to a fraction of the world's width, 0 at 180° W. */
    static double worldX(double longitude)
    {
        return (longitude + 180) / 360;
    }

    /** Latitude to a fraction of the world's height, 0 at the top. */
    static double worldY(double latitude)
    {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX)
    {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY)
    {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
