package com.pelverio.app.ui.unlock.scanner;

import android.os.Handler;
import android.os.Looper;

import com.pelverio.app.ui.unlock.ScanUnlockActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decode thread: it runs a Looper with a DecodeHandler on it, so frames are decoded
 * off the main thread.
 */
public class DecodeThread extends Thread
{
    private final ScanUnlockActivity activity;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(ScanUnlockActivity activity)
    {
        super("decode");
        this.activity = activity;
    }

    /**
     * The DecodeHandler, waiting until the thread's Looper runs.
     */
    public Handler getHandler()
    {
        try
        {
            ready.await();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        ready.countDown();
        Looper.loop();
    }
}
