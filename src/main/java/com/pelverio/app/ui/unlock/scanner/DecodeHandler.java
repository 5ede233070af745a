/*
 * Runs on a decoding thread's looper and turns camera preview frames into barcode text. A decode
 * message carries the frame bytes in obj, the width in arg1 and the height in arg2. The frame is
 * rotated a quarter turn, two decoders are tried in turn, and the outcome is posted to the
 * scanning activity's handler. A quit message stops this thread's message loop.
 */
package com.pelverio.app.ui.unlock.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelverio.app.R;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.dtr.zbar.build.ZBarDecoder;
import com.zbar.lib.ZbarManager;

public class DecodeHandler extends Handler{


    ScanUnlockActivity activity;
    DecodeHandler(ScanUnlockActivity activity) {
        this.activity=activity;

    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.decode) {
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        } else if (msg.what == R.id.quit) {
            // Quits the looper of the thread this handler runs on, so no later frames are handled.
            Looper.myLooper().quit();
        }
    }

    /**
     * Rotates the preview frame, decodes it with ZbarManager inside the crop
     * rectangle and falls back to ZBarDecoder, then reports the result to the
     * activity's handler.
     */
    private void decode(byte[] data, int width, int height) {

        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y of a frame that is height pixels
                // wide. For example, with width 4 and height 3, pixel (0,0) lands at index 2.
                // Bytes past width*height are not copied and stay zero.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }

        }
        int tmp = width; // the rotated frame has width and height swapped
        width = height;
        height = tmp;

        // Searches only inside the crop rectangle that the activity reports.
        String result = new ZbarManager().decode(rotatedData, width,
                height, true, activity.getX(), activity.getY(), activity.getCropWidth(), activity.getCropHeight());
        ZBarDecoder decoder = new ZBarDecoder();
        // This decoder runs on every frame, but its result is used only when the cropped decode
        // returns null.
        String result2 = decoder.decodeRaw(rotatedData, width, height);
        if (result != null) {
            // If the activity's handler is gone, the result is dropped.
            if (activity.getHandler() != null) {
                Message message = new Message();
                message.obj = result;
                message.what = R.id.decode_succeeded;
                activity.getHandler().sendMessage(message);
            }
        } else if (result2 != null) {
            if (activity.getHandler() != null) {
                Message message = new Message();
                message.obj = result2;
                message.what = R.id.decode_succeeded;
                activity.getHandler().sendMessage(message);
            }
        } else {
            if (activity.getHandler() != null) {
                activity.getHandler().sendEmptyMessage(R.id.decode_failed);
            }
        }
    }

}
