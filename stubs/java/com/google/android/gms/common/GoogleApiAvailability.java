// Stand-in for Google Play services (play-services-base), which no registry here serves.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Reports Play services errors. The stand-in services never fail, so this only shows or names
 * a code it is given.
 */
public class GoogleApiAvailability
{
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return INSTANCE;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
    {
        return new AlertDialog.Builder(activity).setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public String getErrorString(int errorCode)
    {
        return "Google Play services error " + errorCode;
    }
}
