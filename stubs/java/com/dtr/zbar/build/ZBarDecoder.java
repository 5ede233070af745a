// Stand-in for ZBar's JNI wrapper com.dtr.zbar.build.ZBarDecoder (not served by Maven Central): decodes with zxing core.
package com.dtr.zbar.build;

import com.zbar.lib.ZbarManager;

/**
 * Reads a bar or QR code from a whole camera frame's luminance bytes.
 */
public class ZBarDecoder
{
    /**
     * @return the code's text, or null when none is found
     */
    public String decodeRaw(byte[] data, int width, int height)
    {
        return new ZbarManager().decode(data, width, height, false, 0, 0, width, height);
    }
}
