// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.tencent.qzone;

/**
 * The name of the QZone platform, for ShareSDK.getPlatform.
 */
public final class QZone
{
    public static final String NAME = "QZone";

    private QZone()
    {
    }
}
