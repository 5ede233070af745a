package com.pelverio.app.model.bean;

/**
 * A message to the user; addtime in epoch seconds.
 */
public class UserMessage
{
    private long addtime;
    private String title;
    private String content;

    public long getAddtime()
    {
        return addtime;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }
}
