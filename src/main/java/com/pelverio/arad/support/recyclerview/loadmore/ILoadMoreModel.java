package com.pelverio.arad.support.recyclerview.loadmore;

import com.pelverio.arad.base.BaseModel;
import com.pelverio.arad.http.IPageModel;

import java.util.Map;

import rx.Observable;

/**
 * The source of a paged list: one page by number (the first is 1).
 */
public interface ILoadMoreModel<T> extends BaseModel
{
    Observable<? extends IPageModel<T>> loadData(Map<String, Object> params, int currentPage);
}
