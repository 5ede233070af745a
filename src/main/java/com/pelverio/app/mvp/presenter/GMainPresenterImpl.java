/*
 * Drives the nearby-bike screen. On start it fetches config for the view and, if a user is already
 * logged in, runs the same push setup as a fresh login. Login resumes JPush and makes the user id
 * the alias, while logout stops push and sets an empty alias. Every subscription is added to
 * mRxManage, inherited from the base presenter. Bike queries show a non-empty result and otherwise
 * clear the view.
 */
package com.pelverio.app.mvp.presenter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.mvp.contract.GMainContract;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.support.log.KLog;
import com.pelverio.arad.utils.MessageUtils;

import java.util.List;
import java.util.Set;

import rx.Subscriber;

public class GMainPresenterImpl extends GMainContract.Presenter {

    @Override
    public void onStart() {
        mRxManage.add(mModel.getMoneyConfig().subscribe(new Subscriber<ConfigInfo>() {
            @Override
            public void onCompleted() {
                
            }

            @Override
            public void onError(Throwable e) {
                // A config failure only shows a toast with the error message. setConfig is not
                // called, so the view keeps whatever config it already had.
                MessageUtils.showShortToast(mContext,e.getMessage());
            }

            @Override
            public void onNext(ConfigInfo configInfo) {
                mView.setConfig(configInfo);
            }
        }));
        // loginSuccess runs right after subscribing, not once config arrives. A logged-in start
        // therefore re-registers push even if config fails.
        if (LoginUtil.isLogin()) {
            loginSuccess();
        }

    }

    @Override
    public void loginSuccess() {
        // Resumes only when push is stopped, for example after loginOut. A repeated login skips
        // resumePush.
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }
        // Assumes AppHolder already holds a user; getUser_id is called on it directly.
        setAlias(AppHolder.getInstance().user.getUser_id());
    }

    @Override
    public void loginOut() {
        // Mirrors loginSuccess: stopPush is called only while push is running.
        if (!JPushInterface.isPushStopped(mContext)) {
            JPushInterface.stopPush(mContext);
        }
        setAlias("");
    }

    @Override
    public void getAroundBike(String longitude, String latitude) {
        // Each call adds a new subscription, so overlapping queries can each update the view as
        // they return.
        mRxManage.add(mModel.aroundBikeList(longitude,latitude)
        .subscribe(new Subscriber<List<Bike>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Any failure clears the bikes instead of leaving stale ones on screen.
                mView.clearAroundBike();

            }

            @Override
            public void onNext(List<Bike> aroundBikeList) {
                // A null or empty result clears the earlier bikes, as an error does.
                if (aroundBikeList!=null&&aroundBikeList.size()>0){
                    mView.showAroundBike(aroundBikeList);
                }else{
                    mView.clearAroundBike();
                }
            }
        }));
    }

    //极光推送-设置别名
    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Per the log messages, 0 means success and 6002 a timeout. Any other code is logged
            // as an error under the qcxy tag.
            switch (code) {
                case 0:
                    KLog.d("Set tag and alias success");
                    break;
                case 6002:
                    KLog.d("Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    KLog.e("qcxy","Failed with errorCode = " + code);
                    break;
            }
        }
    };

    private void setAlias(String username) {
        // Tags are passed as null. The outcome arrives later in mTagAliasCallback, which only logs
        // it.
        JPushInterface.setAliasAndTags(mContext, username, null, mTagAliasCallback);
    }


}
