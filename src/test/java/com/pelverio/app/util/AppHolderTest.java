/*
 * Saves user 1001 through AppHolder and clears the static singleton field by reflection. It then
 * checks that a fresh instance still returns that user and that LoginUtil reports a login.
 */
package com.pelverio.app.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.pelverio.app.model.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The logged-in user outlives the process: AppHolder reads it back from its cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHolderTest
{
    @Test
    public void savedUserIsReadBackFromTheCacheFile() throws Exception
    {
        AppHolder.getInstance().setUser(new Gson().fromJson("{\"user_id\":\"1001\"}", User.class));

        Field instance = AppHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new holder, which
        // must then get the user from its cache.
        instance.set(null, null);

        assertEquals("1001", AppHolder.getInstance().user.getUser_id());
        assertEquals(true, LoginUtil.isLogin());
    }
}
