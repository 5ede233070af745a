package com.pelverio.app.model.bean;

/**
 * A help question and its answer (HTML).
 */
public class OtherQuestionContent
{
    private String title;
    private String content;

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }
}
