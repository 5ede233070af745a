/*
 * Wraps Toast.makeText and shows the toast at once. The String overloads show the text as given,
 * and the int overloads look the text up by resource id. SHORT or LONG picks the standard display
 * time.
 */
package com.pelverio.arad.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a text or a string resource.
 */
public class MessageUtils
{
    public static void showShortToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
