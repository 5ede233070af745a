package com.pelverio.app.model.bean;

/**
 * A reservation just made: its id, the bike's number and its end (epoch seconds).
 */
public class ReserveBike
{
    private String id;
    private String no;
    private long etime;

    public String getId()
    {
        return id;
    }

    public String getNo()
    {
        return no;
    }

    public long getEtime()
    {
        return etime;
    }
}
