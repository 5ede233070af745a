package com.pelverio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.pelverio.arad.Arad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application named in the manifest starts with push, sharing, Mob and crash reporting, and
 * leaves the framework's handles set.
 */
@RunWith(RobolectricTestRunner.class)
public class L4ApplicationTest
{
    @Test
    public void startsWithTheFrameworkSetUp()
    {
        L4Application app = (L4Application) RuntimeEnvironment.getApplication();
        assertSame(app, Arad.app);
        assertNotNull(Arad.bus);
        assertNotNull(Arad.preferences);
        assertNotNull(Arad.db);
        assertEquals(1, Arad.app.deviceInfo.getVersionCode());
    }
}
