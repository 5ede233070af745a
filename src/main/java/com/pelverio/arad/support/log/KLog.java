package com.pelverio.arad.support.log;

import android.util.Log;

/**
 * The framework's log: debug lines under one tag, errors under the caller's tag.
 */
public class KLog
{
    private static final String TAG = "KLog";

    public static void d(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }
}
