// Stand-in for ZBar's JNI wrapper com.zbar.lib.ZbarManager (not served by Maven Central): decodes with zxing core.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads a bar or QR code from a camera frame's luminance bytes (the Y plane of NV21/YUV).
 */
public class ZbarManager
{
    /**
     * Decodes the frame, or only the crop rectangle (clipped to the frame) when isCrop is set.
     *
     * @return the code's text, or null when none is found
     */
    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight)
    {
        int left = 0;
        int top = 0;
        int w = width;
        int h = height;
        if (isCrop)
        {
            left = Math.max(0, Math.min(x, width - 1));
            top = Math.max(0, Math.min(y, height - 1));
            w = Math.max(1, Math.min(cwidth, width - left));
            h = Math.max(1, Math.min(cheight, height - top));
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        try
        {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        }
        catch (NotFoundException e)
        {
            return null;
        }
    }
}
