package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for JPush's client entry point (the Android JPush SDK is served by no registry; a
 * push service is not rebuilt here). It keeps whether push is stopped, and reports each alias
 * setting to its callback as done (code 0).
 */
public class JPushInterface
{
    private static boolean stopped;

    public static void setDebugMode(boolean debug)
    {
    }

    public static void init(Context context)
    {
    }

    public static boolean isPushStopped(Context context)
    {
        return stopped;
    }

    public static void stopPush(Context context)
    {
        stopped = true;
    }

    public static void resumePush(Context context)
    {
        stopped = false;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback)
    {
        callback.gotResult(0, alias, tags);
    }
}
