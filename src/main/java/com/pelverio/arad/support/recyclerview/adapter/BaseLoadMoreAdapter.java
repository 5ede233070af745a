/*
 * Lists data rows and, after them, a ProgressBar footer row while the ILoadMoreAdapter reports
 * more pages; the footer needs no binding. setList swaps the held list and redraws. The count is
 * read again on each notify, so the footer appears or goes as hasMore changes.
 */
package com.pelverio.arad.support.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelverio.arad.support.listview.ILoadMoreAdapter;

import java.util.List;

/**
 * A RecyclerView adapter of data rows with a loading row after them while more pages remain.
 * Subclasses make and bind the data rows; positions given to them are data indexes.
 */
public abstract class BaseLoadMoreAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    protected Context mContext;
    protected LayoutInflater inflater;
    private List<T> mList;
    private final ILoadMoreAdapter loadMore;

    public BaseLoadMoreAdapter(Context context, List<T> list, ILoadMoreAdapter loadMore)
    {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        this.loadMore = loadMore;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * Shows the list (often the very one already held).
     */
    public void setList(List<T> list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // No footer is added to an empty list, even when more pages remain. With 10 items and
        // hasMore true, the count is 11 and the footer sits at position 10.
        return mList.size() + (mList.size() > 0 && loadMore.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any position past the data rows is the footer; only the position equal to the size
        // occurs, since at most one extra row is counted.
        return position < mList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ITEM)
        {
            return onCreateItemViewHolder(parent);
        }
        // The footer is a bare ProgressBar spanning the width; an anonymous holder is made because
        // ViewHolder is abstract.
        ProgressBar footer = new ProgressBar(mContext);
        footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer)
        {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Footer rows skip binding; data positions need no shift because the footer comes last.
        if (getItemViewType(position) == TYPE_ITEM)
        {
            onBindItemViewHolder((VH) holder, position);
        }
    }
}
