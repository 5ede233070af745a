/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel: 3 dp at density 1.5
 * gives 4.5, which becomes 5.
 */
package com.pelverio.arad.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class AndroidUtil
{
    public static int dp2px(Context context, int dp)
    {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
