// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: sign-in and share, answered cancelled.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A sign-in and share service (QQ, QZone, Wechat, WechatMoments). No such app runs here: showUser
 * and share answer onCancel through the listener, posted to the main thread. A test may set
 * {@link #testAccount}; showUser then answers onComplete with "id" and "screen_name", and share
 * answers onComplete.
 */
public class Platform
{
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    /** Set by tests alone: {id, screen_name} of the signed-in account. Nothing else sets it. */
    public static String[] testAccount;

    private final String name;
    private PlatformActionListener listener;
    private boolean authorized;

    Platform(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean isAuthValid()
    {
        return authorized;
    }

    public void removeAccount(boolean removeCookie)
    {
        authorized = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener)
    {
        this.listener = listener;
    }

    public void showUser(String account)
    {
        final String[] signedIn = testAccount;
        HashMap<String, Object> user = new HashMap<>();
        if (signedIn != null)
        {
            authorized = true;
            user.put("id", signedIn[0]);
            user.put("screen_name", signedIn[1]);
        }
        answer(ACTION_USER_INFOR, signedIn != null, user);
    }

    public void share(ShareParams params)
    {
        answer(ACTION_SHARE, testAccount != null, new HashMap<String, Object>());
    }

    private void answer(final int action, final boolean done, final HashMap<String, Object> result)
    {
        final PlatformActionListener to = listener;
        if (to == null)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (done)
                {
                    to.onComplete(Platform.this, action, result);
                }
                else
                {
                    to.onCancel(Platform.this, action);
                }
            }
        });
    }

    /**
     * What to share. Nothing here shares, so it is not kept.
     */
    public static class ShareParams
    {
        public void setTitle(String title)
        {
        }

        public void setText(String text)
        {
        }

        public void setImageUrl(String imageUrl)
        {
        }

        public void setUrl(String url)
        {
        }

        public void setShareType(int shareType)
        {
        }

        public void setTitleUrl(String titleUrl)
        {
        }

        public void setSite(String site)
        {
        }

        public void setSiteUrl(String siteUrl)
        {
        }
    }
}
