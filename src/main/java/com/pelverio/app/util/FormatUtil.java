/*
 * Turns server times in epoch seconds into date strings in the device's time zone, and counts of
 * seconds into minute:second text.
 */
package com.pelverio.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times the server gives in epoch seconds, and countdowns in seconds.
 */
public class FormatUtil
{
    public static String formatDate2MS(int seconds)
    {
        // For example, 125 gives "02:05"; minutes don't roll into hours, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDate2YMDHMS(long seconds)
    {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    public static String formatDate2YMDHM(long seconds)
    {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    public static String formatDate2YMD(long seconds)
    {
        return format("yyyy-MM-dd", seconds);
    }

    public static String formatDate2YM(long seconds)
    {
        return format("yyyy-MM", seconds);
    }

    private static String format(String pattern, long seconds)
    {
        // Seconds are multiplied by 1000 because Date takes milliseconds; each call builds its own
        // formatter.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }
}
