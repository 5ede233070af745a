/*
 * Gson fills both fields from the JSON keys id and class_name.
 */
package com.pelverio.app.model.bean;

/**
 * A category of help questions.
 */
public class OtherQuestion
{
    private String id;
    private String class_name;

    public String getId()
    {
        return id;
    }

    public String getClass_name()
    {
        return class_name;
    }
}
