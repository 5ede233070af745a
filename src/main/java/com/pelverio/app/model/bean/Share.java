package com.pelverio.app.model.bean;

/**
 * What a share shows: title, text, picture and link.
 */
public class Share
{
    private String title;
    private String desc;
    private String pic;
    private String linkurl;

    public String getTitle()
    {
        return title;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getPic()
    {
        return pic;
    }

    public String getLinkurl()
    {
        return linkurl;
    }
}
