/*
 * Stand-in for the phone's back camera and its preview surface (a device) under Robolectric.
 */
package com.pelverio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Camera shadow that remembers the camera the app opened, so that a QR code can be held in front
 * of it: showQr first gives the screen's SurfaceView its surface (surfaceCreated) unless the open
 * camera already previews on it, then hands that camera's preview callback one NV21 frame at the
 * preview size (640x480), white, with the code made by zxing in the middle. Tests name it in
 * {@code @Config(shadows = HostCamera.class)}.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera
{
    private static Camera opened;

    @Implementation
    protected static Camera open()
    {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId)
    {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    public static void showQr(Activity activity, String text)
    {
        SurfaceView view = surface(activity.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        if (opened == null || shadowOf(opened).isReleased() || shadowOf(opened).getPreviewDisplay() != holder)
        {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            {
                callback.surfaceCreated(holder);
            }
        }
        Camera.Size size = opened.getParameters().getPreviewSize();
        shadowOf(opened).invokePreviewCallback(frame(text, size.width, size.height));
    }

    private static SurfaceView surface(View view)
    {
        if (view instanceof SurfaceView)
        {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static byte[] frame(String text, int width, int height)
    {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int side = Math.min(width, height) / 2;
        BitMatrix code;
        try
        {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        }
        catch (WriterException e)
        {
            throw new IllegalArgumentException(e);
        }
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++)
        {
            for (int x = 0; x < side; x++)
            {
                if (code.get(x, y))
                {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }
}
