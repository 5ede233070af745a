package com.pelverio.app.model.bean;

/**
 * A change of the user's credit score; create_time in epoch seconds.
 */
public class UserCreditHistory
{
    private String describe;
    private String create_time;
    private String score;

    public String getDescribe()
    {
        return describe;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public String getScore()
    {
        return score;
    }
}
