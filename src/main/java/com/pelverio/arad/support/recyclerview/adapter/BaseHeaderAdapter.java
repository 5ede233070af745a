/*
 * Puts a header at adapter position 0 and moves every data row down by one. The view type picks
 * which abstract create method runs, and binding turns the adapter position back into a data
 * index. The list is held by reference, so changes made to it show after the adapter is notified.
 */
package com.pelverio.arad.support.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter with one header row before the data rows. Subclasses make and bind
 * both; positions given for data rows are data indexes.
 */
public abstract class BaseHeaderAdapter<T, H extends RecyclerView.ViewHolder, I extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final List<T> mList;

    public BaseHeaderAdapter(Context context, List<T> list)
    {
        mList = list;
    }

    public abstract I onCreateItemViewHolder(ViewGroup parent);

    public abstract H onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(I holder, int position);

    public abstract void onBindHeaderViewHolder(H holder, int position);

    @Override
    public int getItemCount()
    {
        // The header counts as one row, so an empty list still shows the header alone.
        return 1 + mList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (position == 0)
        {
            onBindHeaderViewHolder((H) holder, position);
        }
        else
        {
            // Adapter position 3 is data index 2; the casts rely on getItemViewType having chosen
            // the matching holder type for that position.
            onBindItemViewHolder((I) holder, position - 1);
        }
    }
}
