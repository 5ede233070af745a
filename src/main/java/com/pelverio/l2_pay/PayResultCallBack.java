package com.pelverio.l2_pay;

/**
 * Hears how a payment ended, on the main thread.
 */
public interface PayResultCallBack
{
    void onSuccess(PayType type);

    void onError(PayType type, int code);

    void onCancel(PayType type);

    /**
     * The payment is still being processed; its outcome is not known yet.
     */
    void onDealing(PayType type);
}
