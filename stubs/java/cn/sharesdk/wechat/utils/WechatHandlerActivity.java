// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand the app a message. No WeChat runs here, so it has none to
 * pass on and closes.
 */
public class WechatHandlerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg)
    {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg)
    {
    }
}
