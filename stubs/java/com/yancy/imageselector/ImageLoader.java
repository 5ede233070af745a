// Stand-in for yancy ImageSelector's ImageLoader (com.yancy.imageselector): not served by Maven Central.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads a picture file into an image view for the picker's list.
 */
public interface ImageLoader extends Serializable
{
    void displayImage(Context context, String path, ImageView imageView);
}
