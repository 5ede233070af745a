package com.pelverio.app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture from a URL in an ImageView (through Glide).
 */
public class MyBitmapUtil
{
    public static MyBitmapUtil newInstance()
    {
        return new MyBitmapUtil();
    }

    public void display(ImageView view, String url)
    {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
