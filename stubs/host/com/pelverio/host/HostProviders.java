/*
 * Stand-in for Android's start of an app's manifest content providers, which Robolectric leaves out.
 */
package com.pelverio.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Creates each content provider the manifest declares, as Android does when the app's process
 * starts (BasePopup's initializer, which follows the resumed activity, is one).
 */
public class HostProviders
{
    public static void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers)
        {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }
}
