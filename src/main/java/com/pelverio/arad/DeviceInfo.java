package com.pelverio.arad;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app that the framework reads from the package manager.
 */
public class DeviceInfo
{
    private final Context context;

    public DeviceInfo(Context context)
    {
        this.context = context;
    }

    public int getVersionCode()
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }
}
