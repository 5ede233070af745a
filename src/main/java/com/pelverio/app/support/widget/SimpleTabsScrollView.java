/*
 * Keeps one horizontal LinearLayout as the scroll view's only child and appends a TextView to it
 * for each tab given. Each tab's click handler reads the listener field only when tapped, so a
 * listener set after the tabs exist still hears every tap, and with no listener taps are ignored.
 */
package com.pelverio.app.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.Tabs;
import com.pelverio.arad.utils.AndroidUtil;

import java.util.List;

/**
 * A row of text tabs that scrolls sideways; a tap on a tab tells the listener which one.
 */
public class SimpleTabsScrollView extends HorizontalScrollView
{
    private LinearLayout row;
    private TabClickListener listener;

    public SimpleTabsScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A HorizontalScrollView takes a single direct child, so every tab goes into this row
        // rather than onto the view itself.
        row = new LinearLayout(context);
        addView(row);
    }

    /**
     * Shows one tab per entry, after the ones already shown.
     */
    public void addTabs(List<Tabs> tabsList)
    {
        // The side padding is 12 dp and half of it goes above and below, so tabs are wider than
        // tall around their text.
        int padding = AndroidUtil.dp2px(getContext(), 12);
        for (final Tabs tabs : tabsList)
        {
            final TextView tv = new TextView(getContext());
            tv.setText(tabs.getTitle());
            tv.setTextColor(getResources().getColor(R.color.orange_dark));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // Both the tapped TextView and its Tabs entry are passed, so the listener
                        // can restyle the very tab that was tapped.
                        listener.onTabClick(tv, tabs);
                    }
                }
            });
            row.addView(tv);
        }
    }

    public void setOnTabClickListener(TabClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Told of a tap on a tab.
     */
    public interface TabClickListener
    {
        void onTabClick(TextView tv, Tabs tabs);
    }
}
