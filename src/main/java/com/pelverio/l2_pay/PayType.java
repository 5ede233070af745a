package com.pelverio.l2_pay;

/**
 * The payment channel a result belongs to.
 */
public enum PayType
{
    ALI,
    WX
}
