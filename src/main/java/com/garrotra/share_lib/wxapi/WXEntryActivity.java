/*
 * Handles WeChat callbacks through the ShareSDK WeChat handler activity. A get-message request
 * brings this app's launch activity to the front. A show-message request whose payload is an
 * app-extend object shows its extension info as a short toast.
 */
package com.garrotra.share_lib.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * <ul>
 * <li>注释：自定义微信接收类</li>
 * </ul>
 */
public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            //msg是开发者在微信开放平台上配置的数据，具体参照文档，
            //如果希望拿到msg，可以进行开放平台配置。
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only an app-extend payload carries extInfo, so a null message or any other media type is
        // ignored.
        if (msg != null && msg.mediaObject != null
            && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast toast = Toast.makeText(this,obj.extInfo, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
