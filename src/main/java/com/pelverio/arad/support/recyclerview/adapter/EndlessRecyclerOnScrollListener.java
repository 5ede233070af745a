/*
 * On each scroll event, checks the shared paging state and the layout manager's last visible
 * position. It calls the subclass's onLoadMore once the final row, often the loading footer, is on
 * screen.
 */
package com.pelverio.arad.support.recyclerview.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelverio.arad.support.listview.ILoadMoreAdapter;

/**
 * Asks for the next page when the last row comes into view, more pages remain and none is loading.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    private final LinearLayoutManager layoutManager;
    private final ILoadMoreAdapter loadMore;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, ILoadMoreAdapter loadMore)
    {
        this.layoutManager = layoutManager;
        this.loadMore = loadMore;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // With 11 rows, position 10 being visible triggers the call. The isLoading check keeps
        // repeated scroll events from asking again while a page is on its way.
        if (!loadMore.isLoading() && loadMore.hasMore()
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1)
        {
            onLoadMore();
        }
    }
}
