package com.pelverio.app.model.bean;

/**
 * The user's credit score of last month; dateline in epoch seconds.
 */
public class UserCredit
{
    private long dateline;
    private String last_month_score;

    public long getDateline()
    {
        return dateline;
    }

    public String getLast_month_score()
    {
        return last_month_score;
    }
}
