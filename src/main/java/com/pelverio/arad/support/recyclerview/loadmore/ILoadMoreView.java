package com.pelverio.arad.support.recyclerview.loadmore;

import com.pelverio.arad.base.BaseView;

import java.util.List;

/**
 * A screen of a paged list: it gets the whole list loaded so far after every page.
 */
public interface ILoadMoreView<T> extends BaseView
{
    void loadDataComplete(List<T> list);
}
