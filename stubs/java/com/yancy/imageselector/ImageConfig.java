// Stand-in for yancy ImageSelector's ImageConfig (com.yancy.imageselector): not served by Maven Central.
package com.yancy.imageselector;

import java.io.Serializable;

/**
 * The picker's settings, made with {@link Builder}.
 */
public class ImageConfig implements Serializable
{
    ImageLoader imageLoader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    boolean mutiSelect = true;
    boolean crop;
    String filePath;
    boolean showCamera;
    int requestCode;

    /**
     * Collects the settings the caller chains.
     */
    public static class Builder
    {
        private final ImageConfig config = new ImageConfig();

        public Builder(ImageLoader imageLoader)
        {
            config.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color)
        {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color)
        {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color)
        {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color)
        {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect()
        {
            config.mutiSelect = false;
            return this;
        }

        public Builder crop()
        {
            config.crop = true;
            return this;
        }

        public Builder filePath(String path)
        {
            config.filePath = path;
            return this;
        }

        public Builder showCamera()
        {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode)
        {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build()
        {
            return config;
        }
    }
}
