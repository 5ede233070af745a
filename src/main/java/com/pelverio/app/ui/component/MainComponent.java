/*
 * Gives the guide library a tip view inflated from the same fragment_maintip layout, with fixed
 * placement values: anchor 20, fit position 50, and no x or y offset.
 */
package com.pelverio.app.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;
import com.pelverio.app.R;

public class MainComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null root means no parent supplies layout parameters for the inflated
        // LinearLayout.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_maintip, null);
        // The empty listener makes the tip clickable, so taps on it are consumed rather than
        // passed to the views beneath.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return 20;
    }

    @Override
    public int getFitPosition() {
        return 50;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
