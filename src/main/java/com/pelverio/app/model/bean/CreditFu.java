/*
 * Gson fills the fields by their JSON names; score and create_time stay strings, so readers must
 * parse them.
 */
package com.pelverio.app.model.bean;

/**
 * A credit deduction; create_time in epoch seconds.
 */
public class CreditFu
{
    private String describe;
    private String score;
    private String create_time;

    public String getDescribe()
    {
        return describe;
    }

    public String getScore()
    {
        return score;
    }

    public String getCreate_time()
    {
        return create_time;
    }
}
