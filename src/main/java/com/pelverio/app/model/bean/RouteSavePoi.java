package com.pelverio.app.model.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One saved point of the ride in progress, stored by Arad.db under the id its map gives it.
 */
public class RouteSavePoi
{
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    private double lat;
    private double lng;

    public void setId(int id)
    {
        this.id = id;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }
}
