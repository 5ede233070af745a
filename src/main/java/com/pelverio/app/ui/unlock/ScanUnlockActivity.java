/*
 * Camera life follows both the surface and the activity: startCamera runs when the surface
 * appears, or on resume if it already exists, and stopCamera runs on pause, so the camera is held
 * only while the screen is in front. Frames are fed one at a time, since each one-shot preview
 * callback passes a single frame to the decode thread and only a failed decode asks for the next.
 * Results return on the main-thread handler, which drops them once the camera is stopped, and an
 * unlock event on the bus also closes the screen.
 */
package com.pelverio.app.ui.unlock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.ui.help.HelpLockActivity;
import com.pelverio.app.ui.unlock.scanner.DecodeThread;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;

/**
 * Scans a bike's QR code. The camera preview runs on the SurfaceView and each frame goes to the
 * decode thread (scanner.DecodeHandler). With "key" 3 the decoded text returns to the caller as
 * "code"; otherwise it is the bike's imei and UnlockingActivity unlocks it. The bike number can be
 * typed instead (ManualUnlockActivity), and the torch is switched from here.
 */
public class ScanUnlockActivity extends ToolBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    @BindView(R.id.capture_containter)
    RelativeLayout mContainer;

    @BindView(R.id.capture_crop_layout)
    RelativeLayout mCropLayout;

    @BindView(R.id.capture_scan_line)
    ImageView mQrLineView;

    @BindView(R.id.capture_preview)
    SurfaceView surfaceView;

    @BindView(R.id.iv_scan_unlock_flashlight)
    ImageView ivScanUnlockFlashlight;

    @BindView(R.id.iv_scan_unlock_bike)
    ImageView ivScanUnlockBike;

    /**
     * The launch mode from the intent's "key", 0 when absent; 3 returns the code to the caller,
     * and the value is passed on to manual entry.
     */
    private int key;
    /**
     * Null whenever the preview is stopped; the handler and the torch button both check it.
     */
    private Camera camera;
    /**
     * The preview needs a surface, so onResume restarts the camera only when this is true.
     */
    private boolean hasSurface;
    private boolean torch;
    private DecodeThread decodeThread;

    /**
     * The crop box in the upright frame the decode thread reads.
     */
    private int x;
    private int y;
    private int cropWidth;
    private int cropHeight;

    /**
     * Runs on the main thread and receives the decode thread's results.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A result can arrive after stopCamera; with no camera it is dropped, so a late
            // success neither opens a screen nor asks for more frames.
            if (camera == null)
            {
                return;
            }
            if (msg.what == R.id.decode_succeeded)
            {
                onScanned((String) msg.obj);
            }
            else if (msg.what == R.id.decode_failed)
            {
                // A failed frame asks for exactly one more, so the decode thread never holds more
                // than one frame at a time.
                camera.setOneShotPreviewCallback(ScanUnlockActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_unlock);
        ButterKnife.bind(this);
        disableSlideBack();
        // Registered for the whole life of the activity, so an unlock event closes it even while
        // it is paused; onDestroy unregisters it.
        Arad.bus.register(this);
        key = getIntent().getIntExtra("key", 0);
        // surfaceCreated starts the camera; until it runs, onResume leaves the camera closed.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (hasSurface)
        {
            startCamera();
        }
    }

    @Override
    protected void onPause()
    {
        // The camera is released before the superclass pause, so it is free for whatever comes to
        // the front.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Arad.bus.unregister(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        hasSurface = false;
    }

    private void startCamera()
    {
        if (camera != null)
        {
            return;
        }
        // Camera.open with no id opens the first back-facing camera and returns null when there is
        // none.
        camera = Camera.open();
        try
        {
            camera.setPreviewDisplay(surfaceView.getHolder());
        }
        catch (IOException e)
        {
            // Without a display the camera is released at once, and no preview runs until the next
            // surface or resume.
            camera.release();
            camera = null;
            return;
        }
        // Only the shown preview is turned 90 degrees for the portrait screen; frame data keeps
        // the camera's landscape layout, which is why onPreviewFrame swaps the axes.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        // A new decode thread for each camera start; stopCamera tells it to quit.
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        // The first frame request; later ones come only from decode failures.
        camera.setOneShotPreviewCallback(this);
    }

    private void stopCamera()
    {
        if (camera == null)
        {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        // Releasing the camera ends the torch, so the flag and icon are reset to match.
        torch = false;
        ivScanUnlockFlashlight.setImageResource(R.drawable.icon_flashlight_off);
        // Tells the decode thread to end; its handler is read before the field is cleared.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        decodeThread = null;
    }

    /**
     * Hands the frame to the decode thread, with the crop box scaled from the screen to the frame
     * turned upright (its width is the camera's height).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam)
    {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The screen is portrait while the frame is landscape, so screen x scales by the frame's
        // height and screen y by its width. Example: a 1280x720 preview, a container 1080 wide and
        // a crop left of 270 give x = 270 * 720 / 1080 = 180; a top of 480 in a 1920-high
        // container gives y = 480 * 1280 / 1920 = 320.
        x = mCropLayout.getLeft() * size.height / mContainer.getWidth();
        y = mCropLayout.getTop() * size.width / mContainer.getHeight();
        cropWidth = mCropLayout.getWidth() * size.height / mContainer.getWidth();
        cropHeight = mCropLayout.getHeight() * size.width / mContainer.getHeight();
        // The frame's own width and height go as arg1 and arg2; the crop box is read back through
        // the getters, so it is set just before this send.
        decodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    private void onScanned(String text)
    {
        if (key == 3)
        {
            // Only the "code" extra goes back with result SCAN_LOCK; no unlock is started.
            setResult(Constants.SCAN_LOCK, new Intent().putExtra("code", text));
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("imei", text);
            startActivity(UnlockingActivity.class, bundle);
        }
        // The scanner closes in both cases, which also stops the camera through onPause.
        finish();
    }

    @OnClick({R.id.ll_scan_unlock_manual, R.id.ll_scan_unlock_flashlight, R.id.diy_toolbar_iv_back,
            R.id.diy_toolbar_iv_help})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_scan_unlock_manual:
                Bundle bundle = new Bundle();
                // The launch mode goes along so manual entry works in the same mode as the scan.
                bundle.putInt("key", key);
                startActivityForResult(ManualUnlockActivity.class, bundle, 0);
                break;
            case R.id.ll_scan_unlock_flashlight:
                // The torch is switched only while the camera is open, and the icon follows the
                // flag.
                if (camera != null)
                {
                    torch = !torch;
                    Camera.Parameters param = camera.getParameters();
                    param.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(param);
                    ivScanUnlockFlashlight.setImageResource(torch ? R.drawable.icon_flashlight_on
                            : R.drawable.icon_flashlight_off);
                }
                break;
            case R.id.diy_toolbar_iv_back:
                finish();
                break;
            case R.id.diy_toolbar_iv_help:
                startActivity(HelpLockActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The bike number typed for a fault report (result 34 with "code") goes back to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result MANUAL_LOCK is passed back and closes the scanner; any other result
        // leaves it open.
        if (resultCode == Constants.MANUAL_LOCK)
        {
            setResult(resultCode, data);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Unlock event)
    {
        // Closes the scanner whenever an unlock event is posted on the bus, even while this screen
        // is paused.
        finish();
    }

    /**
     * Read by the decode thread; onPreviewFrame sets the crop values before each frame is sent.
     */
    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getCropWidth()
    {
        return cropWidth;
    }

    public int getCropHeight()
    {
        return cropHeight;
    }

    /**
     * Receives the decode_succeeded and decode_failed messages handled above.
     */
    public Handler getHandler()
    {
        return handler;
    }
}
