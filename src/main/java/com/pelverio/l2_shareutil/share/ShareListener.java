package com.pelverio.l2_shareutil.share;

/**
 * Hears how a share ended.
 */
public interface ShareListener
{
    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
