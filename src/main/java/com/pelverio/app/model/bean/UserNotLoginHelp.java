package com.pelverio.app.model.bean;

/**
 * A help page: title, text and picture.
 */
public class UserNotLoginHelp
{
    private String title;
    private String desc;
    private String pic;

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
}
