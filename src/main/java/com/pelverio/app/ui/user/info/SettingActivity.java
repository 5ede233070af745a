/*
 * Builds a settings screen. Rows open the address screen or pages in WebActivity, one row clears
 * caches behind a confirm dialog, and a button logs out. onCreate shows the current cache size.
 * Clearing runs on a new thread, which then sends message 1001 to handler, so the label and toast
 * are updated on the main thread. Logout calls the server; on a result it replaces the cached user
 * with an empty one, sets the stored token and secret to null, posts SignOutEvent, opens the
 * signed-out screen and finishes.
 */
package com.pelverio.app.ui.user.info;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.ui.user.UserCenterNotLoginActivity;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.DataCleanManager;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.utils.UIUtils;

import rx.Subscriber;

public class SettingActivity extends ToolBarActivity {


    @BindView(R.id.rl_setting_address)
    RelativeLayout rlSettingAddress;
    @BindView(R.id.rl_setting_user_pact)
    RelativeLayout rlSettingUserPact;
    @BindView(R.id.rl_setting_description)
    RelativeLayout rlSettingDescription;
    @BindView(R.id.rl_setting_recharge_pact)
    RelativeLayout rlSettingRechargePact;
    @BindView(R.id.rl_setting_clean_cache)
    RelativeLayout rlSettingCleanCache;
    @BindView(R.id.tv_setting_clean_cache_num)
    TextView tvSettingCleanCacheNum;
    @BindView(R.id.rl_setting_about)
    RelativeLayout rlSettingAbout;
    @BindView(R.id.btn_setting)
    TextView btnSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // If measuring the cache size throws, the exception is only printed and the label keeps
        // the text from the layout.
        try {
            tvSettingCleanCacheNum.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void httpLogOut() {
        showProgress();

        APIFactory.getApiInstance().logout(null)
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // This runs after onNext has already called finish(), so the toast appears
                        // as this screen closes.
                        hideProgress();
                        MessageUtils.showShortToast(SettingActivity.this, R.string.logout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showLongToast(SettingActivity.this, e.getMessage());

                    }

                    @Override
                    public void onNext(Object objectResult) {

                        // The cached user and the saved credentials are cleared before
                        // SignOutEvent is posted, so handlers of that event already see the empty
                        // user.
                        AppHolder.getInstance().setUser(new User()); // 清空当前用户信息缓存
                        Arad.preferences.putString("userToken", null);
                        Arad.preferences.putString("userSecret", null);
                        Arad.preferences.flush();

                        Arad.bus.post(new EventModel.SignOutEvent()); // 发送退出登录事件
                        startActivity(UserCenterNotLoginActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.set_up);
    }


    @OnClick({R.id.rl_setting_address, R.id.rl_setting_user_pact, R.id.rl_setting_description, R.id.rl_setting_about
            , R.id.rl_setting_clean_cache, R.id.rl_setting_recharge_pact, R.id.btn_setting})
    public void onClick(View view) {
        // A fresh Bundle is made on each click. Only the WebActivity cases fill it, using the key
        // "web" and a Constants value that chooses the page.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_setting_address:
                startActivity(UsuallyAddressActivity.class);
                break;
            case R.id.rl_setting_user_pact://注册服务协议
                bundle.putInt("web", Constants.YHXY);
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.rl_setting_description://付款说明
                bundle.putInt("web", Constants.YJSM);
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.rl_setting_recharge_pact://充值服务协议
                bundle.putInt("web", Constants.CZXY);
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.rl_setting_about://关于我们
                bundle.putInt("web", Constants.GYWM);
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.rl_setting_clean_cache:
                UIUtils.showAlertDialog(getSupportFragmentManager(), getResources().getString(R.string.prompt)
                        , getResources().getString(R.string.cache2),
                        getResources().getString(R.string.confirm)
                        , getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs on a new thread because Glide's clearDiskCache must not be
                                // called on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(getApplicationContext()).clearDiskCache();
                                        DataCleanManager.clearAllCache(SettingActivity.this);
                                        // Reports back through handler, since views may only be
                                        // touched on the main thread.
                                        handler.sendEmptyMessage(1001);
                                    }
                                }).start();
                                // The dialog closes right away, without waiting for the worker
                                // thread to finish.
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.btn_setting://退出登录
                httpLogOut();
                break;

        }
    }

    // 1001: cache cleared on the worker thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created while the activity is constructed on the main thread, so this
            // method runs there. Any code other than 1001 is ignored.
            if (msg.what == 1001) {
                // The label is set to a fixed value rather than measured again after clearing.
                tvSettingCleanCacheNum.setText("0KB");
                MessageUtils.showShortToast(SettingActivity.this, R.string.cache1);
            }
        }
    };

    /**
     * Turns the toolbar's left view into a back icon that behaves like the system back key.
     */
    @Override
    public boolean setupToolBarLeftButton(View item) {
        ImageView imageView = (ImageView) item;
        imageView.setImageResource(R.drawable.icon_back);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
