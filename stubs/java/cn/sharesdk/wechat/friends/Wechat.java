// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.wechat.friends;

/**
 * The name of the Wechat platform, for ShareSDK.getPlatform.
 */
public final class Wechat
{
    public static final String NAME = "Wechat";

    private Wechat()
    {
    }
}
