// Not an AMap class: the place list the AMap stand-ins answer from, read from places.json
// (stubs/resources, WGS-84 points) and turned into map (GCJ-02) points.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * The known places, for reverse geocoding, place search and location addresses.
 */
public final class Places
{
    private static List<Place> places;

    private Places()
    {
    }

    public static synchronized List<Place> all()
    {
        if (places == null)
        {
            try (Reader in = new InputStreamReader(Places.class.getResourceAsStream("/places.json"), "UTF-8"))
            {
                places = Arrays.asList(new Gson().fromJson(in, Place[].class));
            }
            catch (java.io.IOException e)
            {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    /**
     * The place nearest to a map point.
     */
    public static Place nearest(double latitude, double longitude)
    {
        LatLng point = new LatLng(latitude, longitude);
        Place best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Place place : all())
        {
            float d = AMapUtils.calculateLineDistance(point, place.mapPoint());
            if (d < bestDistance)
            {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * One entry of places.json.
     */
    public static final class Place
    {
        public String id;
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public double lat;
        public double lng;

        /** The place's point on the map (GCJ-02). */
        public LatLng mapPoint()
        {
            return CoordinateConverter.fromGps(lat, lng);
        }

        /** Province, city, district, then the street address. */
        public String formatAddress()
        {
            return province + city + district + address;
        }
    }
}
