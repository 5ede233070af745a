package com.pelverio.l2_shareutil;

/**
 * Holds the sharing configuration the application starts with.
 */
public class ShareManager
{
    static ShareConfig config;

    public static void init(ShareConfig shareConfig)
    {
        config = shareConfig;
    }
}
