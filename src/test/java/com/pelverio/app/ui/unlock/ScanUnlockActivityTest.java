package com.pelverio.app.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelverio.app.util.Constants;
import com.pelverio.host.HostCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opened for a fault report (key 3), the scanner returns the code it reads from the camera as
 * result 33 with "code".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
public class ScanUnlockActivityTest
{
    @Test
    public void faultReportGetsTheScannedCodeBack() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanUnlockActivity.class).putExtra("key", 3);
        ScanUnlockActivity activity = Robolectric.buildActivity(ScanUnlockActivity.class, intent).setup().get();

        HostCamera.showQr(activity, "861234567890101");
        for (int i = 0; i < 500 && !activity.isFinishing(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Constants.SCAN_LOCK, shadowOf(activity).getResultCode());
        assertEquals("861234567890101", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
