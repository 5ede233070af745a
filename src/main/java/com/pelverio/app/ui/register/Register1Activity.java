/*
 * Runs the first registration screen, where a phone number plus an SMS code, or a QQ or WeChat
 * sign-in, ends in a logged-in user. One TextWatcher on both fields and the canListen flag decide
 * when the get-code and next-step buttons are enabled, while startTimer counts the resend button
 * down. Requesting a code stores the guid and code from the server. The next-step click checks the
 * typed code against the stored one, then sends the number, guid, code and any openId to
 * registerNLogin. Each successful login stores the user and tokens, posts a LoginEvent and opens
 * the page that matches the user's register step.
 */
package com.pelverio.app.ui.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.MobileCode;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen state is held in fields shared by the network callbacks, the countdown and the text
 * watcher, all of which run on the main thread.
 */
public class Register1Activity extends ToolBarActivity {

    //定时器
    private Subscription mSubscription;
    @BindView(R.id.et_register_tel)
    EditText etRegisterTel;
    @BindView(R.id.iv_register_delete_tel)
    ImageView ivRegisterDeleteTel;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.tv_register_get_code)
    TextView tvRegisterGetCode;
    @BindView(R.id.btn_register_step1)
    Button btnRegisterStep1;
    //注册协议
    @BindView(R.id.tv_register_pact)
    TextView tvRegisterPact;
    @BindView(R.id.img_login_qq)
    ImageView ivLoginQQ;
    @BindView(R.id.img_login_wx)
    ImageView ivLoginWX;
    @BindView(R.id.ll_third_part)
    LinearLayout llThirdPart;

    //能否监听文本变化
    private boolean canListen = true;

    //剩余时间
    private int mCurrTime = 60;

    /**
     * Code returned with the SMS request; it stays null until a request succeeds, so the next-step
     * check fails until then.
     */
    private String mCode;
    /**
     * Guid from the same SMS response, sent back with registerNLogin.
     */
    private String mGuid;

    /**
     * Captured when a code is requested, not when step one is pressed, so edits to the number
     * after that request are not sent.
     */
    private String mMobile;

    //三方登陆时使用
    private String openId;
    /**
     * Read from the launching intent; when true, onLoginEvent leaves the screen open.
     */
    private boolean thirdReg = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        ButterKnife.bind(this);
        disableSlideBack();
        // Listeners and disabled buttons are set up before the intent extras are read; initData
        // does not depend on them.
        initData();

        Intent intent = getIntent();
        // Defaults to false when the extra is absent; openId stays null then unless the
        // third-party dialog sets it.
        thirdReg = intent.getBooleanExtra("thirdReg", thirdReg);
        openId = intent.getStringExtra("open_id");

        // Registered so onLoginEvent receives login events, including the one this screen posts
        // after its own login; onDestroy unregisters.
        Arad.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Stops a running countdown so its callback cannot change views after the screen is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        etRegisterTel.addTextChangedListener(etWatcher);
        etRegisterCode.addTextChangedListener(etWatcher);
        // Both buttons start disabled; etWatcher enables them once text is typed.
        tvRegisterGetCode.setEnabled(false);
        btnRegisterStep1.setEnabled(false);
    }

    private void startTimer() {
        // Emits after one second and repeats mCurrTime times as read now (60), giving 60 ticks.
        // Each tick decrements: the button shows 59s down to 1s, and the 60th tick reaches 0,
        // restores the button and resets the count to 60. While counting, canListen is false,
        // which stops etWatcher from re-enabling the button.
        mSubscription = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .repeat(mCurrTime) // 循环次数
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mCurrTime--;
                        if (mCurrTime > 0) {
                            canListen = false;
                            tvRegisterGetCode.setText(mCurrTime + "s");
                            tvRegisterGetCode.setBackgroundResource(R.drawable.orange_btn_shape_off);
                            tvRegisterGetCode.setEnabled(false);
                        } else {
                            tvRegisterGetCode.setText(R.string.PIN_SMS);
                            tvRegisterGetCode.setBackgroundResource(R.drawable.orange_btn_shape_on);
                            tvRegisterGetCode.setEnabled(true);
                            mCurrTime = 60;
                            canListen = true;
                        }
                    }
                });
    }

    private void httpSendSMSCode(String mobile) {
        showProgress();
        // handleResult unwraps the response into a MobileCode; onNext stores it and starts the
        // countdown, and onCompleted confirms with a toast.
        APIFactory.getApiInstance().sendSMSCode(mobile).compose(RxHelper.handleResult())
                .subscribe(new Subscriber<MobileCode>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        MessageUtils.showShortToast(Register1Activity.this, R.string.r1_t3);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(Register1Activity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(MobileCode code) {
                        // The countdown starts only once a code arrives, so a failed request
                        // leaves the button usable for another try.
                        startTimer();
                        mGuid = code.getGuid();
                        mCode = code.getCode();
                    }
                });
    }

    private void httpRegisterNLogin(String mobile, String smsCode) {
        showProgress();
        // openId is null for a plain phone registration, or holds the third-party id from the
        // intent or from the confirm dialog in httpThirdpartLogin.
        APIFactory.getApiInstance().registerNLogin(mobile, mGuid, smsCode, openId)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(Register1Activity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            // A Nodeposit value of "1" sets deposit_pay to 1 before the user is
                            // stored.
                            if (user.getNodeposit().equals("1")) {
                                user.setDeposit_pay(1);
                            }
                            AppHolder.getInstance().setUser(user);
                            Log.i("PelveRio set user1", user.toString());
                            // Token and secret are persisted; flush writes them out.
                            Arad.preferences.putString("userToken", user.getAccessToken());
                            Arad.preferences.putString("userSecret", user.getAccessSecret());
                            Arad.preferences.flush();

                            // Push delivery is resumed if it had been stopped.
                            if(JPushInterface.isPushStopped(getApplicationContext())){
                                JPushInterface.resumePush(getApplicationContext());
                            }
                            // This event also reaches this screen's own onLoginEvent, which is
                            // registered on the same bus.
                            Arad.bus.post(new EventModel.LoginEvent(user));

                            // Register step 1 opens Register2Activity, step 2 opens
                            // Register3Activity, and any other value opens the user centre; the
                            // screen then finishes.
                            if (user.getRegister_step() == 1) {
                                startActivity(Register2Activity.class);
                            } else if (user.getRegister_step() == 2) {
                                startActivity(Register3Activity.class);
                            } else {
                                startActivity(UserCenterAlreadyLoginActivity.class);
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Runs on edits to either field and rechecks the number each time. With a number and no
     * countdown, get-code is enabled; during a countdown, step one is enabled once a code is also
     * typed. An empty number hides the clear icon and disables both buttons.
     */
    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(etRegisterTel.getText())) {
                ivRegisterDeleteTel.setVisibility(View.VISIBLE);
                if (canListen) {
                    tvRegisterGetCode.setEnabled(true);
                    tvRegisterGetCode.setBackgroundResource(R.drawable.orange_btn_shape_on);
                } else {
                    // Step one is enabled only here, that is, while a countdown runs and both
                    // fields hold text.
                    if (!TextUtils.isEmpty(etRegisterCode.getText())) {
                        btnRegisterStep1.setEnabled(true);
                        btnRegisterStep1.setBackgroundResource(R.drawable.orange_btn_shape_on);
                    }
                }
            } else {
                ivRegisterDeleteTel.setVisibility(View.GONE);
                tvRegisterGetCode.setEnabled(false);
                btnRegisterStep1.setEnabled(false);
                tvRegisterGetCode.setBackgroundResource(R.drawable.orange_btn_shape_off);
                btnRegisterStep1.setBackgroundResource(R.drawable.orange_btn_shape_off);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.iv_register_delete_tel, R.id.tv_register_get_code,
            R.id.btn_register_step1, R.id.tv_register_pact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_delete_tel:
                // Clearing the text fires etWatcher, which hides this icon and disables both
                // buttons.
                etRegisterTel.setText("");
                break;
            case R.id.tv_register_get_code:
                mMobile = etRegisterTel.getText().toString();
                httpSendSMSCode(mMobile);
                break;
            case R.id.btn_register_step1:
                // Before any code has arrived, mCode is null and the field text is not, so this
                // check fails and shows r1_t4.
                if (TextUtils.equals(mCode, etRegisterCode.getText().toString())) {
                    httpRegisterNLogin(mMobile, etRegisterCode.getText().toString());
                } else {
                    MessageUtils.showShortToast(this, R.string.r1_t4);
                }
                break;
            case R.id.tv_register_pact:
                // The value 4 is passed under the key web to WebActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("web", 4);
                startActivity(WebActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public String setupToolBarTitle() {
        // The toolbar title comes from the mobile string resource.
        return getResources().getString(R.string.mobile);
    }

    @Override
    public boolean setupToolBarLeftButton(final View v) {
        ((ImageView) v).setImageResource(R.drawable.icon_back);
        // The back icon behaves like the system back key.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.img_login_qq, R.id.img_login_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The QQ and WeChat icons start a third-party sign-in instead of the phone flow.
            case R.id.img_login_qq:
                qqLogin();
                break;
            case R.id.img_login_wx:
                wechatLogin();
                break;
        }
    }

    private void qqLogin() {
        showProgress();
        // An existing valid authorization is removed first, so each tap starts a fresh sign-in.
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                hideProgress();
                // The profile's id and screen_name become open_id and nickname for the server; a
                // null or empty map shows get_user_info_fail.
                if (res != null && !res.isEmpty()) {
                    httpThirdpartLogin(String.valueOf(res.get("id")),
                            String.valueOf(res.get("screen_name")), "Line");
                } else {
                    MessageUtils.showShortToast(Register1Activity.this,
                            getString(R.string.get_user_info_fail));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels only hide the progress; no message is shown.
                throwable.printStackTrace();
                hideProgress();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                hideProgress();
            }
        });
        // showUser(null) requests the signed-in user's profile, and the result arrives on the
        // listener set above.
        plat.showUser(null);
    }

    private void wechatLogin() {
        showProgress();
        // Same flow as qqLogin, using the WeChat platform.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                hideProgress();
                if (res != null && !res.isEmpty()) {
                    httpThirdpartLogin(String.valueOf(res.get("id")),
                            String.valueOf(res.get("screen_name")), "Line");
                } else {
                    MessageUtils.showShortToast(Register1Activity.this,
                            getString(R.string.get_user_info_fail));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                hideProgress();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                hideProgress();
            }
        });
        plat.showUser(null);
    }

    /**
     * The caller's progress indicator was already hidden in onComplete; the hideProgress calls
     * below only repeat that.
     */
    private void httpThirdpartLogin(final String open_id, String nickname, String website) {
        APIFactory.getApiInstance().thirdPartyLogin(open_id, nickname, website)
                .compose(RxHelper.handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // An error whose message is exactly "register" means no account is linked
                        // yet. Confirming the dialog copies open_id into openId so the next
                        // registerNLogin carries it. Other AradExceptions show their own message,
                        // and any other error shows a network hint.
                        if (TextUtils.equals("register", e.getMessage())) {
                            new AlertDialog.Builder(Register1Activity.this)
                                    .setTitle(R.string.prompt)
                                    .setMessage(R.string.prompt_third_login)
                                    .setPositiveButton(R.string.sure, new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openId = open_id;
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else if (e instanceof AradException) {
                            MessageUtils.showShortToast(Register1Activity.this,
                                    e.getMessage());
                        } else {
                            MessageUtils.showShortToast(Register1Activity.this,
                                    R.string.check_out_net);
                        }
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        hideProgress();
                        JsonHelper helper = JsonHelper.from(result);
                        // A datainfo object is parsed as the user; otherwise datainfo is read as a
                        // string and shown as the message.
                        if (helper.isObject("datainfo")) {
                            User user = helper.get(User.class, "datainfo");

                            AppHolder.getInstance().setUser(user);
                            Log.i("PelveRio set user2", user.toString());
                            Arad.preferences.putString("userToken", user.getAccessToken());
                            Arad.preferences.putString("userSecret", user.getAccessSecret());
                            Arad.preferences.flush();

                            if(JPushInterface.isPushStopped(getApplicationContext())){
                                JPushInterface.resumePush(getApplicationContext());
                            }

                            Arad.bus.post(new EventModel.LoginEvent(user));

                            // Routes by register step the same way as httpRegisterNLogin, then
                            // finishes.
                            if (user.getRegister_step() == 1) {
                                startActivity(Register2Activity.class);
                            } else if (user.getRegister_step() == 2) {
                                startActivity(Register3Activity.class);
                            } else {
                                startActivity(UserCenterAlreadyLoginActivity.class);
                            }
                            finish();
                        } else {
                            MessageUtils.showShortToast(Register1Activity.this, helper
                                    .getString("datainfo"));
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventModel.LoginEvent event) {
        // Each LoginEvent, whether posted here or elsewhere, starts a userLogin call on the second
        // API instance; its result is only logged and its errors are ignored.
        APIFactory.getApiWxInstance().userLogin("pelverio")
                .compose(RxHelper.handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject result) {
                        Log.i("wxinfo", result.toString());
                    }
                });

        // Unless the screen was opened with thirdReg, any login event closes it; the login
        // handlers above also call finish themselves.
        if (!thirdReg)
            finish();
    }
}
