// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode 0 done, -2 cancelled by the user, other values failed.
 */
public abstract class BaseResp
{
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
