/*
 * Drives a LinearLayoutForListView through an ArrayAdapter over a mutable list, checking row
 * count, click routing and a rebuild after the list grows.
 */
package com.pelverio.arad.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows carry their position as id, send clicks to the item listener set before the adapter,
 * and follow the adapter's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutForListViewTest
{
    @Test
    public void rowsAreTheAdaptersItemsByPosition()
    {
        List<String> items = new ArrayList<String>(Arrays.asList("home", "school"));
        final List<String> clicked = new ArrayList<String>();
        final List<String> data = items;
        LinearLayoutForListView list = new LinearLayoutForListView(RuntimeEnvironment.getApplication());
        // The listener is set before setAdapter, so the rows built then take it.
        list.setOnItemClickLinstener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The clicked row's id indexes the list, so clicking child 1 records "school".
                clicked.add(data.get(v.getId()));
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("school"), clicked);

        // The adapter wraps this same list, so the new item shows only after notifyDataSetChanged,
        // as child 2 with id 2.
        items.add("office");
        adapter.notifyDataSetChanged();
        assertEquals(3, list.getChildCount());
        assertEquals(2, list.getChildAt(2).getId());
        assertEquals("office", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
