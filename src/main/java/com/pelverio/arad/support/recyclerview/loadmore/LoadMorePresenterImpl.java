/*
 * Holds the list, the current page, the total pages and a loading flag. loadDataFirst and
 * loadDataNext both go through load, whose subscriber updates this state and hands the list to the
 * view. It implements ILoadMoreAdapter itself, so the adapter and scroll listener read its paging
 * state directly.
 */
package com.pelverio.arad.support.recyclerview.loadmore;

import com.pelverio.arad.base.BasePresenter;
import com.pelverio.arad.http.IPageModel;
import com.pelverio.arad.support.listview.ILoadMoreAdapter;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Pages a list from its model: the first page replaces the list, each next page is appended,
 * and the view gets the same list object every time. One page loads at a time, and none past
 * the last; a failure shows its message.
 */
public class LoadMorePresenterImpl<T, V extends ILoadMoreView<T>, M extends ILoadMoreModel<T>>
        extends BasePresenter<V, M> implements ILoadMoreAdapter
{
    private final List<T> list = new ArrayList<T>();
    /**
     * Both stay 0 until the first page arrives, so hasMore is false before then and loadDataNext
     * does nothing.
     */
    private int currentPage;
    private int totalPage;
    private boolean loading;

    @Override
    public void onStart()
    {
    }

    public List<T> getList()
    {
        return list;
    }

    /**
     * Skips the loading and hasMore checks, so it can start even while a page loads. The list is
     * cleared only when page 1's answer arrives, so the old rows stay shown meanwhile.
     */
    public void loadDataFirst()
    {
        load(1);
    }

    public void loadDataNext()
    {
        if (!loading && hasMore())
        {
            load(currentPage + 1);
        }
    }

    @Override
    public boolean isLoading()
    {
        return loading;
    }

    @Override
    public boolean hasMore()
    {
        return currentPage < totalPage;
    }

    private void load(final int page)
    {
        // Set before subscribing, so a scroll during the request cannot start a second load; it is
        // reset on both error and next.
        loading = true;
        // The subscription is kept by mRxManage, and the model gets a new, empty parameter map
        // each time.
        mRxManage.add(mModel.loadData(new HashMap<String, Object>(), page).subscribe(new Subscriber<IPageModel<T>>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                loading = false;
                MessageUtils.showShortToast(mContext, e.getMessage());
                // On failure the page counters stay as they were, so the next call asks for the
                // same page again; the view still gets the unchanged list.
                mView.loadDataComplete(list);
            }

            @Override
            public void onNext(IPageModel<T> pageModel)
            {
                if (page == 1)
                {
                    list.clear();
                }
                if (pageModel.getList() != null)
                {
                    list.addAll(pageModel.getList());
                }
                currentPage = page;
                // With page 2 of 5, hasMore stays true; once the page equals totalPage,
                // loadDataNext stops.
                totalPage = pageModel.getTotalPage();
                loading = false;
                mView.loadDataComplete(list);
            }
        }));
    }
}
