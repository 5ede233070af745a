package com.tbruyelle.rxpermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The permission stand-in reports what Android's permission check says, per permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPermissionsTest
{
    @Test
    public void reportsGrantedAndDeniedSeparately()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        List<Permission> result = new RxPermissions(activity)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                .toList().toBlocking().single();

        assertEquals(2, result.size());
        assertEquals(Manifest.permission.CAMERA, result.get(0).name);
        assertTrue(result.get(0).granted);
        assertFalse(result.get(1).granted);
    }
}
