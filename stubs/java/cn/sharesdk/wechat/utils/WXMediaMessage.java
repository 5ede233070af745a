// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.wechat.utils;

/**
 * A message WeChat hands to the app.
 */
public class WXMediaMessage
{
    public IMediaObject mediaObject;

    /**
     * What the message carries.
     */
    public interface IMediaObject
    {
    }
}
