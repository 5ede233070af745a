// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.wechat.utils;

/**
 * A message payload for the app itself: extInfo is the app's own text.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject
{
    public String extInfo;
}
