/*
 * Sums and empties the internal and external cache folders, walking each folder tree recursively.
 */
package com.pelverio.app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's caches (internal and external cache folders).
 */
public class DataCleanManager
{
    public static String getTotalCacheSize(Context context)
    {
        // getExternalCacheDir returns null when shared storage is unavailable, and sizeOf counts
        // null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        double kb = size / 1024.0;
        if (kb < 1)
        {
            return "0KB";
        }
        // For example, 1536 bytes is 1.5 KB, giving "1.50KB"; 5,242,880 bytes is 5120 KB, giving
        // "5.00MB"; anything under 1024 bytes gives "0KB".
        if (kb < 1024)
        {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        if (kb < 1024 * 1024)
        {
            return String.format(Locale.US, "%.2fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
    }

    public static void clearAllCache(Context context)
    {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file)
    {
        if (file == null || !file.exists())
        {
            return 0;
        }
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null)
        {
            // A directory's own length is dropped, and only the lengths of the files inside it are
            // summed.
            size = 0;
            for (File child : children)
            {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File dir)
    {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // Children are emptied first because File.delete fails on a directory that isn't
                // empty; the two cache folders themselves are kept.
                delete(child);
                child.delete();
            }
        }
    }
}
