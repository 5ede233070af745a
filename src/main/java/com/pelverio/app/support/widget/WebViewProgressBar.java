package com.pelverio.app.support.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The thin horizontal bar a web page shows while it loads (progress 0 to 100).
 */
public class WebViewProgressBar extends ProgressBar
{
    public WebViewProgressBar(Context context)
    {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
