package com.pelverio.app.model.bean;

import java.util.List;

/**
 * A geocoding answer (no envelope): its results.
 */
public class GoogleGeo
{
    private List<Result> results;

    public List<Result> getResults()
    {
        return results;
    }

    /**
     * A result: its address.
     */
    public static class Result
    {
        private String formatted_address;

        public String getFormatted_address()
        {
            return formatted_address;
        }
    }
}
