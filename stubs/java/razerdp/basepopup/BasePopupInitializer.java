// Stand-in part of BasePopup (razerdp.basepopup): keeps the activity in front so a popup built with the application context can show.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Started by Android with the app (a manifest provider), it follows which activity was last created or resumed.
 */
public class BasePopupInitializer extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks()
                {
                    @Override
                    public void onActivityResumed(Activity activity)
                    {
                        BasePopupWindow.frontActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
                    {
                        BasePopupWindow.frontActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity)
                    {
                    }

                    @Override
                    public void onActivityPaused(Activity activity)
                    {
                    }

                    @Override
                    public void onActivityStopped(Activity activity)
                    {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
                    {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity)
                    {
                    }
                });
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
