package com.pelverio.app.model.bean;

/**
 * A school the user can verify with.
 */
public class School
{
    private String id;
    private String school;

    public String getId()
    {
        return id;
    }

    public String getSchool()
    {
        return school;
    }
}
