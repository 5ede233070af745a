package com.pelverio.app.model.bean;

/**
 * The answer to a request for an SMS code.
 */
public class MobileCode
{
    private String guid;
    private String code;

    public String getGuid()
    {
        return guid;
    }

    public String getCode()
    {
        return code;
    }
}
