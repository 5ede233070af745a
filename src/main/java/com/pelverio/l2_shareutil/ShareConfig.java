/*
 * Collects the platform ids and the debug switch through chained setters that each return the same
 * object. instance makes a new, empty config on each call, which ShareManager.init then keeps. The
 * fields are package-private and read within this package.
 */
package com.pelverio.l2_shareutil;

/**
 * The sharing platforms' app ids, set fluently.
 */
public class ShareConfig
{
    String qqId;
    String wxId;
    String wxSecret;
    boolean debug;

    public static ShareConfig instance()
    {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id)
    {
        qqId = id;
        return this;
    }

    public ShareConfig wxId(String id)
    {
        wxId = id;
        return this;
    }

    public ShareConfig wxSecret(String secret)
    {
        wxSecret = secret;
        return this;
    }

    public ShareConfig debug(boolean isDebug)
    {
        debug = isDebug;
        return this;
    }
}
