/*
 * Shows the outcome of a finished ride and reports it to the server. onCreate binds the views and
 * calls initData. initData reads the trip id, charge and duration from the launching intent and
 * derives distance, carbon-saving and energy strings from the stored tolDistance preference. It
 * then starts three requests: share content, user balance, and a consume call. Whether that
 * consume call completes or fails, it chains into uploading the trip track. The derived strings
 * are kept in fields, so the details screen and both uploads read the same values. The share row
 * opens ShareDialogFragment, whose item callback picks a ShareSDK platform and reports results
 * back through the main-looper handler.
 */
package com.pelverio.app.ui.cycling;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.pelverio.app.model.bean.User;
import com.pelverio.app.support.dialog.ShareDialogFragment;
import com.pelverio.app.ui.user.info.MoneyDetailsActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.l2_shareutil.share.ShareListener;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Implements ShareDialogFragment.Listener so the row picked in the share dialog comes back through
 * onItemClicked.
 */
public class CyclingResultActivity extends ToolBarActivity implements ShareDialogFragment.Listener {
    @BindView(R.id.tv_cycling_result_money)
    TextView tvCyclingResultMoney;
    @BindView(R.id.ll_cycling_result_money)
    LinearLayout llCyclingResultMoney;
    @BindView(R.id.tv_cycling_result_time)
    TextView tvCyclingResultTime;
    @BindView(R.id.tv_cycling_result_over)
    TextView tvCyclingResultOver;
    @BindView(R.id.ll_cycling_result_details)
    LinearLayout llCyclingResultDetails;
    @BindView(R.id.ll_cycling_result_share)
    LinearLayout llCyclingResultShare;
    /**
     * mTime first holds the intent's total_time in seconds and is overwritten with whole minutes
     * in initData; mAmount is shown exactly as received.
     */
    private String mTripId, mTime, mAmount;
    //路线距离
    private String mDistance;
    //节省碳排
    private String mPaitan;
    //能量值
    private String mHaoneng;
    /**
     * Share content set by httpShare's onNext; these stay null until that response arrives, and
     * share() passes them on as they are.
     */
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mPic;
    /**
     * Main-looper handler used by the ShareSDK listener to run UI work; it is created after
     * initData but is only read once a share starts.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_result);
        // Binding must come before initData, which writes into the bound text views.
        ButterKnife.bind(this);
        disableSlideBack();
        initData();
        handler = new Handler(getMainLooper());
    }


    private void initData() {
        httpShare();
        mTripId = getIntent().getStringExtra("id");
        mAmount = getIntent().getStringExtra("amount");
        mTime = getIntent().getStringExtra("total_time");
        tvCyclingResultMoney.setText(mAmount);
        // total_time must be a decimal integer string of seconds; null or other text makes
        // parseInt throw out of onCreate. Integer division drops the remainder, so "630" gives 10.
        int min = Integer.parseInt(mTime) / 60;
        tvCyclingResultTime.setText(min + getResources().getString(R.string.min));

        // The stored userToken and userSecret are passed as userInfo's account and password
        // arguments; the reply fills the balance line.
        httpUser(Arad.preferences.getString("userToken"), Arad.preferences.getString("userSecret"));

        // From here mTime is in whole minutes, the form later handed to the details screen.
        mTime = min + "";
        // An absent or empty tolDistance takes the zero branch; a value that is not an integer
        // makes parseInt throw.
        if (!TextUtils.isEmpty(Arad.preferences.getString("tolDistance"))) {
            mDistance = Arad.preferences.getString("tolDistance");
            // Example with tolDistance "2500" and min 10: distance 2500 / 1000 gives "2.50",
            // carbon 2.5 × 0.216 gives "0.54", and energy 2500 × 10 × 0.0004 gives "10.00". Energy
            // uses whole minutes, so a ride under a minute gives "0.00". String.format follows the
            // default locale for the decimal separator.
            int distance = Integer.parseInt(mDistance);
            //路线距离
            mDistance = String.format("%.2f", distance / 1000.000);
            //节省碳排
            mPaitan = String.format("%.2f", distance / 1000.000 * 0.216);
            //能量值
            mHaoneng = String.format("%.2f", distance * min * 0.0004);
        } else {
            // The fallback strings use one decimal place, unlike the two places of the computed
            // branch.
            mDistance = "0.0";
            mPaitan = "0.0";
            mHaoneng = "0.0";
        }

        // Runs only after all three strings are set, because the chained httpTripData call reads
        // the fields rather than these arguments.
        httpPostData(mTripId, mDistance, mPaitan, mHaoneng);

    }

    /**
     * On success the reply is stored in the shared AppHolder and shown as the balance; on error
     * only a toast with the message appears.
     */
    private void httpUser(String account, String password) {
        APIFactory.getApiInstance()
                .userInfo(account, password)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(CyclingResultActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(User user) {
                        AppHolder.getInstance().user = user;
                        // The balance text is the Deposits label, the money value and the yuan
                        // label joined in that order.
                        tvCyclingResultOver.setText(getResources().getString(R.string.Deposits) + user.getMoney()
                                + getResources().getString(R.string.yuan));
                    }
                });
    }

    /**
     * Shows the progress indicator that httpTripData later hides; the consume call's response body
     * is ignored.
     */
    private void httpPostData(String tripId, String distance, String paitan, String haoneng) {
        showProgress();
        APIFactory.getApiInstance()
                .userConsume(tripId, distance, paitan, haoneng)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The track upload runs on success and on failure alike, using routePoint
                        // from preferences plus the stored field values.
                        httpTripData(mTripId, Arad.preferences.getString("routePoint"), mDistance, mPaitan, mHaoneng);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpTripData(mTripId, Arad.preferences.getString("routePoint"), mDistance, mPaitan, mHaoneng);
                    }

                    @Override
                    public void onNext(Object obj) {

                    }
                });
    }

    /**
     * Last step of the chain; it hides the progress on either outcome, so the indicator never
     * stays up after a finished upload.
     */
    private void httpTripData(String tripId, String trackGpsTxt, String distance, String paitan, String haoneng) {
        APIFactory.getApiInstance()
                .postTripData(tripId, trackGpsTxt, distance, paitan, haoneng)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object obj) {

                    }
                });
    }

    /**
     * 分享信息
     */
    private void httpShare() {
        // Uses the arad package's RxHelper, not the app's one used by the other requests here.
        APIFactory.getApiInstance()
                .share()
                .compose(com.pelverio.arad.http.RxHelper.handleResult())
                .subscribe(new Subscriber<Share>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // AradException messages are shown as they are; any other error shows the
                        // check-network text instead.
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(CyclingResultActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(CyclingResultActivity.this, R.string.check_out_net);
                        }
                    }

                    @Override
                    public void onNext(Share share) {
                        // Stored only for share(): desc becomes the share text and linkurl the
                        // link.
                        mTitle = share.getTitle();
                        mContent = share.getDesc();
                        mPic = share.getPic();
                        mUrl = share.getLinkurl();
                    }
                });
    }

    @OnClick({R.id.ll_cycling_result_money, R.id.ll_cycling_result_details, R.id.ll_cycling_result_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cycling_result_money:
                startActivity(MoneyDetailsActivity.class);
                break;
            case R.id.ll_cycling_result_details:
                // Passes the four derived strings, with time in minutes, to the details screen.
                Bundle bundle = new Bundle();
                bundle.putString("paitan", mPaitan);
                bundle.putString("haoneng", mHaoneng);
                bundle.putString("distance", mDistance);
                bundle.putString("time", mTime);
                // A language resource of "tw" or "en" selects CyclingDetailsGActivity; any other
                // value uses CyclingDetailsActivity.
                if (TextUtils.equals(getResources().getString(R.string.language), "tw") || TextUtils.equals(getResources().getString(R.string.language), "en")) {
                    startActivity(CyclingDetailsGActivity.class, bundle);
                } else {
                    startActivity(CyclingDetailsActivity.class, bundle);
                }
                break;
            case R.id.ll_cycling_result_share:
                // Opening the dialog shares nothing yet; sharing starts when the dialog calls
                // onItemClicked.
                ShareDialogFragment.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.cr);
    }

    @Override
    public boolean setupToolBarLeftButton(View button) {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void onItemClicked(int position) {
        // Positions map 0 to QQ, 1 to WeChat, 2 to QZone and 3 to WeChat Moments; any other
        // position does nothing. Each case passes a fresh, empty ShareParams for share() to fill.
        switch (position) {
            case 0:
                Platform.ShareParams qqParams = new Platform.ShareParams();
                share(QQ.NAME, qqParams);
                break;
            case 1:
                Platform.ShareParams weChatParams = new Platform.ShareParams();
                share(Wechat.NAME, weChatParams);
                break;
            case 2:
                Platform.ShareParams qzoneParams = new Platform.ShareParams();
                share(QZone.NAME, qzoneParams);
                break;
            case 3:
                Platform.ShareParams wechatMomentsParams = new Platform.ShareParams();
                share(WechatMoments.NAME, wechatMomentsParams);
                break;
        }
    }

    private void share(String platformName, Platform.ShareParams shareParams) {
        // Matching is by literal names, so the params are filled only when the platform NAME
        // equals one of these strings. WeChat targets get a webpage share with title, text, image
        // and link.
        if (TextUtils.equals("Wechat", platformName) || TextUtils.equals("WechatMoments", platformName)) {
            shareParams.setTitle(mTitle);
            shareParams.setText(mContent);
            shareParams.setImageUrl(mPic);
            shareParams.setUrl(mUrl);
            // 网页分享
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }

        // QQ and QZone take title and site fields with their links instead of a share type; the
        // site fields reuse the same title and link.
        if (TextUtils.equals("QZone", platformName) || TextUtils.equals("QQ", platformName)) {
            shareParams.setTitle(mTitle);//标题
            shareParams.setTitleUrl(mUrl);//标题url
            shareParams.setSite(mTitle);//平台分享的标题
            shareParams.setSiteUrl(mUrl);//构建平台分享内容的跳转连接
            shareParams.setText(mContent);//分享文本
            shareParams.setImageUrl(mPic);//图片连接
        }

        // The listener is attached before the share starts; each of its three callbacks hides the
        // progress shown below.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                //分享成功的回调
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享失败错误的回调
                throwable.printStackTrace();
                // Posting to the main-looper handler keeps hideProgress and the toast on the UI
                // thread whichever thread ShareSDK calls back on. The toast puts the platform name
                // in front of the failure text.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(CyclingResultActivity.this, platform.getName() +
                                getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //分享取消的回调
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        });
        // Progress is shown only once the listener is in place, and stays until one of its
        // callbacks runs.
        showProgress();
        platform.share(shareParams);
    }

    /**
     * Callbacks for the share-util library: success and failure each hide the progress and show
     * their own toast, while cancel only hides the progress.
     */
    ShareListener shareListener = new ShareListener() {
        @Override
        public void shareSuccess() {
            hideProgress();
            Toast.makeText(CyclingResultActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void shareFailure(Exception e) {
            hideProgress();
            Toast.makeText(CyclingResultActivity.this, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void shareCancel() {
            hideProgress();
        }
    };

    @Override
    protected void onDestroy() {
        Arad.preferences.flush();
        super.onDestroy();
    }
}
