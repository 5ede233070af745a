/*
 * Stand-in for the JPush service (a push service) delivering the server's custom messages to the app.
 */
package com.pelverio.host;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.RuntimeEnvironment;

/**
 * Delivers a custom message as the push service does, by a broadcast of MESSAGE_RECEIVED to the
 * app's package with the title, the text and the extras JSON {"type": type}; nothing arrives while
 * push is stopped. The receiver runs when the main looper is idled.
 */
public class HostPush
{
    /**
     * @return false when push is stopped and nothing was delivered
     */
    public static boolean deliver(String type, String title, String message)
    {
        Context app = RuntimeEnvironment.getApplication();
        if (JPushInterface.isPushStopped(app))
        {
            return false;
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
        return true;
    }
}
