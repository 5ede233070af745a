package com.pelverio.arad.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that shows every row of its adapter at once (for use inside a ScrollView).
 * Each row's id is its position and a click on it goes to the item listener; the rows are
 * rebuilt when the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout
{
    private ListAdapter adapter;
    private OnClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter)
    {
        if (this.adapter != null)
        {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        bindRows();
    }

    public void setOnItemClickLinstener(OnClickListener listener)
    {
        onItemClickListener = listener;
        bindRows();
    }

    private void bindRows()
    {
        removeAllViews();
        if (adapter == null)
        {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View row = adapter.getView(i, null, this);
            row.setId(i);
            row.setOnClickListener(onItemClickListener);
            addView(row);
        }
    }
}
