/*
 * Checks that DirectionsJSONParser.decodePoly turns one encoded polyline into exactly the three
 * expected points, with each coordinate within 1e-9.
 */
package com.pelverio.app.support;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.List;

/**
 * A route's encoded overview polyline decodes to its points.
 */
public class DirectionsJSONParserTest
{
    @Test
    public void decodesTheDocumentedExample()
    {
        List<LatLng> points = DirectionsJSONParser.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        // The size is checked first, so the loop cannot index past a shorter list.
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
    }
}
