package com.pelverio.arad.http;

import java.util.List;

/**
 * One page of a paged list, as the load-more presenter reads it.
 */
public interface IPageModel<T>
{
    List<T> getList();

    int getTotalPage();
}
