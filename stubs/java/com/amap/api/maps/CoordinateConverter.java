// Stand-in for AMap's map SDK (a renderer that can't run here): turns GPS (WGS-84) points into
// the map's GCJ-02 points by the public offset formula (Krasovsky ellipsoid). The app's
// util/CoordChanger.changeAMAP2GPS takes the same offset off again.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Converts one point, set by coord(), from the system set by from() to map coordinates.
 */
public class CoordinateConverter
{
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private LatLng source;

    public CoordinateConverter(Context context)
    {
    }

    /**
     * GPS is the only source system the app uses.
     */
    public CoordinateConverter from(CoordType type)
    {
        return this;
    }

    public CoordinateConverter coord(LatLng point)
    {
        source = point;
        return this;
    }

    public LatLng convert()
    {
        return fromGps(source.latitude, source.longitude);
    }

    /**
     * WGS-84 to GCJ-02 (stand-in only; the location and search stand-ins use it too).
     */
    public static LatLng fromGps(double lat, double lng)
    {
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    /**
     * The coordinate system of the point given.
     */
    public enum CoordType
    {
        GPS
    }
}
