/*
 * Gson-free bean for Arad.db: screens set each field, and the ORM stores and reads it by its field
 * names.
 */
package com.pelverio.app.model.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A place the user picked in a search, stored by Arad.db under the place's id.
 */
public class SearchHistory
{
    /**
     * BY_MYSELF makes the ORM use the id passed to setId instead of generating one, so setId must
     * run before saving, and picking the same place again gives the same key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String id;
    private String title;
    private String content;
    /**
     * Named lat and lon here, while Bike uses latitude and longitude; the ORM stores whichever
     * names the fields have.
     */
    private double lat;
    private double lon;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLon()
    {
        return lon;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }
}
