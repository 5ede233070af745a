// Stand-in for yancy ImageSelector's entry point (com.yancy.imageselector): not served by Maven Central.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture picker; the picked paths come back to the caller's onActivityResult.
 */
public class ImageSelector
{
    public static void open(Activity activity, ImageConfig config)
    {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
