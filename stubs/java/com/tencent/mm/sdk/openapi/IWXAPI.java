// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat, made by {@link WXAPIFactory}.
 */
public interface IWXAPI
{
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
