package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/**
 * The scanner's decoder reads a QR code from a camera frame's luminance bytes.
 */
public class ZbarManagerTest
{
    private static final int W = 640;
    private static final int H = 480;

    /** A landscape NV21-sized frame, white, with a QR code of text drawn at (left, top). */
    private static byte[] frame(String text, int left, int top) throws Exception
    {
        byte[] data = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(data, 0, W * H, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < qr.getHeight(); y++)
        {
            for (int x = 0; x < qr.getWidth(); x++)
            {
                if (qr.get(x, y))
                {
                    data[(top + y) * W + left + x] = 0;
                }
            }
        }
        return data;
    }

    /** Turns the frame 90 degrees clockwise, as the decode handler does before decoding. */
    private static byte[] rotate(byte[] data)
    {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < H; y++)
        {
            for (int x = 0; x < W; x++)
            {
                rotated[x * H + H - y - 1] = data[x + y * W];
            }
        }
        return rotated;
    }

    @Test
    public void decodesCodeInsideCropAndNothingOutside() throws Exception
    {
        byte[] rotated = rotate(frame("123456789", 220, 140));
        // Rotated frame is H wide and W tall; the code now sits at x 140..340, y 220..420.
        assertEquals("123456789", new ZbarManager().decode(rotated, H, W, true, 100, 180, 280, 280));
        assertNull(new ZbarManager().decode(rotated, H, W, true, 0, 0, 120, 200));
    }
}
