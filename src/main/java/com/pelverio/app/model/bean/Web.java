package com.pelverio.app.model.bean;

import java.util.List;

/**
 * The answer of misc/webpage: the app's web pages, each with its id, title and address.
 */
public class Web
{
    private List<Page> list;

    public List<Page> getList()
    {
        return list;
    }

    /**
     * One page.
     */
    public static class Page
    {
        private int id;
        private String title;
        private String url;

        public int getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl()
        {
            return url;
        }
    }
}
