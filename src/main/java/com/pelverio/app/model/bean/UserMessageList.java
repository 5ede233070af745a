package com.pelverio.app.model.bean;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class UserMessageList
{
    private List<UserMessage> dataList;

    public List<UserMessage> getDataList()
    {
        return dataList;
    }
}
