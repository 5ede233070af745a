/*
 * Converts between raw GPS coordinates and the offset coordinates the map SDK uses. The forward
 * direction uses the SDK's CoordinateConverter. The reverse direction has no SDK call, so calDev
 * rebuilds the offset locally from the calLat and calLon polynomials on the Krasovsky ellipsoid,
 * and the offset is subtracted.
 */
package com.pelverio.app.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class CoordChanger
{
    // 定义一些常量
    private static final double pi = 3.14159265358979324;
    // 克拉索夫斯基椭球参数长半轴a
    private static final double semiMajorAxis = 6378245.0;

    // 克拉索夫斯基椭球参数第一偏心率平方
    private static final double ee = 0.00669342162296594323;

    /**
     * 功能：将原始GPS坐标转换成高德地图所使用的坐标（使用高德 CoordinateConverter）
     */
    public static LatLng changeGPS2AMAP(Context ctx, LatLng GPS_coord)
    {
		CoordinateConverter converter  = new CoordinateConverter(ctx);
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(GPS_coord);
		return converter.convert();
    }

    /**
     * 功能：将高德地图坐标转换成原始GPS坐标
     * 原理：计算偏移量后从高德坐标中减去，并迭代修正一次
     */
    public static LatLng changeAMAP2GPS(double lat, double lng)
    {
        // The first offset is taken at the map point itself, which only approximates the offset at
        // the unknown GPS point.
        LatLonPoint devLatLng = calDev(lat, lng);
        double op_lat = lat - devLatLng.getLatitude();
        double op_lng = lng - devLatLng.getLongitude();

        // 以下采取逐步逼近的方式来获得和原GPS坐标的偏移量
        int iterations = 1;
        // Each pass recomputes the offset at the current GPS estimate and subtracts it from the
        // original map point; iterations sets how many passes run.
        for (int x = 0; x < iterations; x++)
        {
            LatLonPoint devLatLng2 = calDev(op_lat, op_lng);
            op_lat = lat - devLatLng2.getLatitude();
            op_lng = lng - devLatLng2.getLongitude();
        }

        return new LatLng(op_lat, op_lng);
    }

    /**
     * 功能：计算偏移量
     */
    private static LatLonPoint calDev(double wgLat, double wgLon)
    {
        // Both inputs are shifted relative to 105 degrees east and 35 degrees north before the
        // polynomials are evaluated.
        double dLat = calLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = calLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // Turns the polynomial offsets into degrees: latitude divides by the meridian radius
        // a(1-e²)/W³ and longitude by (a/W)·cos φ, each scaled by π/180, where W is sqrtMagic.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

        return new LatLonPoint(dLat, dLon);
    }

    private static double calLat(double x, double y)
    {
        // Taking the absolute value before the square root keeps the term defined west of 105
        // degrees.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;

        return ret;
    }

    private static double calLon(double x, double y)
    {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;

        return ret;
    }
}
