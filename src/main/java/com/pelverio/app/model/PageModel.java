package com.pelverio.app.model;

import com.google.gson.annotations.SerializedName;
import com.pelverio.arad.http.IPageModel;

import java.util.List;

/**
 * One page of a paged list: its rows under "list" and the page count under "total_page".
 */
public class PageModel<T> implements IPageModel<T>
{
    private List<T> list;
    @SerializedName("total_page")
    private int totalPage;

    @Override
    public List<T> getList()
    {
        return list;
    }

    @Override
    public int getTotalPage()
    {
        return totalPage;
    }
}
