/*
 * Runs the unlock wait screen for the device id passed as the "imei" extra. onCreate sends a
 * scan-unlock request. When that request yields a value, a 15-second timer fills two progress
 * bars, and when the timer ends a usage query decides between success and failure. A SuccessUnlock
 * bus event can end the wait early, and a NotUnlock event ends it with a failure message. On
 * success, goToMain shows the result, saves the id, and two seconds later posts Unlock and closes.
 * progressOk records whether the wait has ended, so onDestroy can post UserUnlockEsc if the screen
 * closes before that.
 */
package com.pelverio.app.ui.unlock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserUse;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;

public class UnlockingActivity extends ToolBarActivity {


    @BindView(R.id.pro_unlocking_hor)
    ProgressBar proUnlockingHor;

    @BindView(R.id.pro_unlocking_img)
    ProgressBar proUnlockingImg;

    @BindView(R.id.iv_unlocking)
    ImageView ivUnlocking;

    @BindView(R.id.tv_unlocking)
    TextView tvUnlocking;

    /**
     * Counts down from 200, once per timer tick; both bars show 200 minus this value.
     */
    private int mCurrTime = 200;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mCountDownTimer2;
    /**
     * Set when the wait ends, either because the timer finished or because goToMain ran; while it
     * is false, onDestroy treats closing as an abandoned unlock.
     */
    private boolean progressOk = false;
    private String mImei;
    /**
     * Holds the scan-unlock request so that onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlocking);
        ButterKnife.bind(this);
        // Registering lets the SuccessUnlock and NotUnlock handlers below receive events;
        // onDestroy unregisters.
        Arad.bus.register(this);
        mImei = getIntent().getStringExtra("imei");
        httpScan(mImei);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Timers and the unlock request are cancelled so their callbacks cannot touch views or start
        // requests after the activity is gone.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        if (mCountDownTimer2 != null) mCountDownTimer2.cancel();
        if (mSubscription != null) mSubscription.unsubscribe();
        // Tells other listeners that the user left before the unlock finished.
        if (!progressOk) Arad.bus.post(new EventModel.UserUnlockEsc());
    }

    private void startTimer() {
        // 15000 ms at 75 ms per tick gives about 200 ticks, which matches the starting value of
        // mCurrTime; after 40 ticks mCurrTime is 160 and both bars show 40.
        mCountDownTimer = new CountDownTimer(15000, 75) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrTime--;
                proUnlockingHor.setProgress(200 - mCurrTime);
                proUnlockingImg.setProgress(200 - mCurrTime);
            }

            @Override
            public void onFinish() {
                // If the timer runs out with no SuccessUnlock event, the userUse query decides the
                // outcome instead.
                progressOk = true;
                httpInquiryLock();
            }
        };
        mCountDownTimer.start();
    }


    private void startTimerSuc() {
        // Cancelling any earlier timer keeps a repeated goToMain from posting Unlock twice.
        if (mCountDownTimer2 != null) mCountDownTimer2.cancel();
        mCountDownTimer2 = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Unlock lets screens that wait on this flow, such as manual entry, close too.
                Arad.bus.post(new EventModel.Unlock());
                finish();
            }
        };
        mCountDownTimer2.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SuccessUnlock event) {
        // A success event ends the countdown early through goToMain.
        goToMain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.NotUnlock event) {
        MessageUtils.showShortToast(this, R.string.unlockbad);
        finish();
    }

    /**
     * 请求车锁解锁
     */
    private void httpScan(String imei) {

        showProgress();
        // Only a delivered value starts the countdown; onError shows the error message and closes
        // the screen instead.
        mSubscription = APIFactory.getApiInstance()
                .scanUnlock(imei)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(UnlockingActivity.this, e.getMessage());
                        finish();
                    }

                    @Override
                    public void onNext(Object object) {
                        startTimer();
                    }
                });
    }


    /**
     * 查询车锁状态
     */
    private void httpInquiryLock() {
        APIFactory.getApiInstance()
                .userUse(null)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<UserUse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(UnlockingActivity.this, R.string.unlockbad);
                        finish();
                    }

                    @Override
                    public void onNext(UserUse userUse) {
                        // A non-empty id in the returned usage counts as unlocked; an empty id,
                        // like a request error, ends with the failure toast.
                        if (!TextUtils.isEmpty(userUse.getId())) {
                            goToMain();
                        } else {
                            MessageUtils.showShortToast(UnlockingActivity.this, R.string.unlockbad);
                            finish();
                        }
                    }
                });
    }

    private void goToMain() {
        // Stops the progress timer so its onFinish cannot run the status query after success is
        // already shown.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        progressOk = true;
        tvUnlocking.setText(R.string.enjoy);
        proUnlockingImg.setVisibility(View.GONE);
        ivUnlocking.setVisibility(View.VISIBLE);
        // The bars jump to 200, the value the countdown reaches at its end.
        proUnlockingHor.setProgress(200);
        getmTitle().setText(R.string.unlockok);
        // Stores the unlocked imei under "useImei" and, for the ride panel, "dev_no"; flush writes it out.
        Arad.preferences.putString("useImei",mImei).putString("dev_no", mImei);
        Arad.preferences.flush();
        startTimerSuc();
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.unlock);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
