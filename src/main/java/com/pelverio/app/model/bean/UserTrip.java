/*
 * Carries one past ride as read-only strings: its id and bike number, the addresses where it was
 * unlocked and locked, and both times as text of epoch seconds, which callers must parse before
 * any arithmetic.
 */
package com.pelverio.app.model.bean;

/**
 * A past ride in the user's list; times in epoch seconds.
 */
public class UserTrip
{
    private String id;
    private String no;
    private String unlock_addre;
    private String locked_addre;
    private String unlock_time;
    private String locked_time;

    public String getId()
    {
        return id;
    }

    public String getNo()
    {
        return no;
    }

    public String getUnlock_addre()
    {
        return unlock_addre;
    }

    public String getLocked_addre()
    {
        return locked_addre;
    }

    public String getUnlock_time()
    {
        return unlock_time;
    }

    public String getLocked_time()
    {
        return locked_time;
    }
}
