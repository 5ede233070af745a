// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.wechat.moments;

/**
 * The name of the WechatMoments platform, for ShareSDK.getPlatform.
 */
public final class WechatMoments
{
    public static final String NAME = "WechatMoments";

    private WechatMoments()
    {
    }
}
