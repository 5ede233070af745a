package com.pelverio.app.model.bean;

/**
 * A tab of the main screen's menu and the page it opens.
 */
public class Tabs
{
    private String title;
    private String url;

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }
}
