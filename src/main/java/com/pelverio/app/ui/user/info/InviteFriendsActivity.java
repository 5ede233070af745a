/*
 * Loads the app's share content once on open and, when the user picks a platform, sends it through
 * ShareSDK as a web page share. When the content arrives, its title and description fill the
 * screen. The invite button does nothing until then. onItemClicked maps the picked position to a
 * platform, registers a listener, shows progress and starts the share. Each of the three outcomes
 * goes through done, which hides progress on the main thread.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Share;
import com.pelverio.app.support.dialog.ShareDialogFragment;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Invites friends by sharing the app's share (misc/share) to the platform picked in
 * ShareDialogFragment.
 */
public class InviteFriendsActivity extends ToolBarActivity implements ShareDialogFragment.Listener
{
    /**
     * The platforms in the order of ShareDialogFragment's positions.
     */
    private static final String[] PLATFORMS = {QQ.NAME, Wechat.NAME, QZone.NAME, WechatMoments.NAME};

    /**
     * Null until httpShare's onNext stores the loaded content; onItemClicked reads it.
     */
    private Share mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Keeps the picker from opening before the content has loaded, since onItemClicked
                // reads mShare without a null check.
                if (mShare != null)
                {
                    ShareDialogFragment.show(getSupportFragmentManager());
                }
            }
        });
        httpShare();
    }

    /**
     * No progress is shown for this load. A failure only toasts the message and leaves mShare
     * null, so the invite button stays inert.
     */
    private void httpShare()
    {
        APIFactory.getApiInstance().share()
                .compose(RxHelper.<Share>handleResult())
                .subscribe(new Subscriber<Share>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        MessageUtils.showShortToast(InviteFriendsActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Share share)
                    {
                        mShare = share;
                        ((TextView) findViewById(R.id.tv_invite_title)).setText(share.getTitle());
                        ((TextView) findViewById(R.id.tv_invite_desc)).setText(share.getDesc());
                    }
                });
    }

    @Override
    public void onItemClicked(int position)
    {
        // The link goes into url, titleUrl and siteUrl, and the title doubles as the site name, so
        // whichever of these fields a platform reads, it gets the same page.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(mShare.getTitle());
        params.setText(mShare.getDesc());
        params.setImageUrl(mShare.getPic());
        params.setUrl(mShare.getLinkurl());
        params.setTitleUrl(mShare.getLinkurl());
        params.setSite(mShare.getTitle());
        params.setSiteUrl(mShare.getLinkurl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The position indexes PLATFORMS directly, so it must be 0 to 3; for example, position 2
        // picks QZone.NAME.
        Platform platform = ShareSDK.getPlatform(PLATFORMS[position]);
        platform.setPlatformActionListener(new PlatformActionListener()
        {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
            {
                done(R.string.share_success);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
                done(R.string.share_failed);
            }

            @Override
            public void onCancel(Platform platform, int action)
            {
                // Cancelling passes 0, which hides the progress without a toast.
                done(0);
            }
        });
        // Progress is shown only once the listener is in place, and every listener callback calls
        // done, so each outcome hides it again.
        showProgress();
        platform.share(params);
    }

    /**
     * Ends a share on the main thread, with a toast unless message is 0.
     */
    private void done(final int message)
    {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so done works from whichever thread the share listener is called on.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideProgress();
                if (message != 0)
                {
                    MessageUtils.showShortToast(InviteFriendsActivity.this, message);
                }
            }
        });
    }

    @Override
    public String setupToolBarTitle()
    {
        return getResources().getString(R.string.lbl_invite_friends);
    }

    @Override
    public boolean setupToolBarLeftButton(View button)
    {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        return true;
    }
}
