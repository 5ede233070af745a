package com.pelverio.app.support;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads Google Directions answers: decodes an encoded polyline (the overview_polyline's points).
 */
public class DirectionsJSONParser
{
    /**
     * Each point is a latitude and a longitude in 1e-5 degrees, each a delta from the point
     * before, zigzag-signed and written in 5-bit chunks offset by 63, low chunk first.
     */
    public static List<LatLng> decodePoly(String encoded)
    {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length())
        {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++)
            {
                int shift = 0;
                int result = 0;
                int b;
                do
                {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                }
                while (b >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
