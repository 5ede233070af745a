package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's SDK start (served by no registry; its sign-in and share services are not
 * rebuilt here): there is nothing to start.
 */
public class MobSDK
{
    public static void init(Context context)
    {
    }
}
