/*
 * Lets the picker library draw each picture by handing its path to Glide, which loads it into the
 * given ImageView for that context.
 */
package com.pelverio.l2_imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * Shows the picker's pictures with Glide.
 */
public class GlideLoader implements ImageLoader
{
    @Override
    public void displayImage(Context context, String path, ImageView imageView)
    {
        Glide.with(context).load(path).into(imageView);
    }
}
