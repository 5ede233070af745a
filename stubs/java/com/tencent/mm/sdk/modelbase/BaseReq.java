// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq
{
    public String transaction;

    public abstract int getType();
}
