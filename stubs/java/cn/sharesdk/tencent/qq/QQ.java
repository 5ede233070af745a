// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.tencent.qq;

/**
 * The name of the QQ platform, for ShareSDK.getPlatform.
 */
public final class QQ
{
    public static final String NAME = "QQ";

    private QQ()
    {
    }
}
