package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Bugly crash reporting. The served SDK starts under Robolectric, but its crash
 * handler ends the whole JVM (System.exit) on any uncaught exception, and the JVM is the host
 * of every test; an upload service is not rebuilt here, so nothing is reported.
 */
public class CrashReport
{
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy)
    {
    }

    /**
     * What the app tells crash reporting before it starts.
     */
    public static class UserStrategy
    {
        public UserStrategy(Context context)
        {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess)
        {
            return this;
        }
    }
}
