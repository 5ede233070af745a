package com.pelverio.app.model.bean;

import java.util.List;

/**
 * A directions answer (no envelope): its routes, each with its line and legs.
 */
public class GoogleRoute
{
    private List<Route> routes;

    public List<Route> getRoutes()
    {
        return routes;
    }

    /**
     * A route: its encoded line and its legs.
     */
    public static class Route
    {
        private Polyline overview_polyline;
        private List<Leg> legs;

        public Polyline getOverview_polyline()
        {
            return overview_polyline;
        }

        public List<Leg> getLegs()
        {
            return legs;
        }
    }

    /**
     * An encoded polyline.
     */
    public static class Polyline
    {
        private String points;

        public String getPoints()
        {
            return points;
        }
    }

    /**
     * A leg: its time (s), length (m) and end address.
     */
    public static class Leg
    {
        private Value duration;
        private Value distance;
        private String end_address;

        public Value getDuration()
        {
            return duration;
        }

        public Value getDistance()
        {
            return distance;
        }

        public String getEnd_address()
        {
            return end_address;
        }
    }

    /**
     * A figure of a leg.
     */
    public static class Value
    {
        private int value;

        public int getValue()
        {
            return value;
        }
    }
}
