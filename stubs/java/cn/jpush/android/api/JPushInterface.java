package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for JPush's client entry point (the Android JPush SDK is served by no registry; a
 * push service is not rebuilt here). It keeps whether push is stopped, and reports each alias
 * setting to its callback as done (code 0). It names the custom-message broadcast and its extras.
 */
public class JPushInterface
{
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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
