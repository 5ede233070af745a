// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how a sign-in or share ended.
 */
public interface PlatformActionListener
{
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
