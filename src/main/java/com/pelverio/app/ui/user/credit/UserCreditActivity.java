/*
 * Shows the user's credit. onCreate requests the credit record, and a reply fills the date and
 * last-month text. The progress ring and percentage text then animate from zero up to the user's
 * stored score, one tick per point. The score is parsed from the user held by AppHolder when the
 * activity object is built, and the timer counts that same field down. mSubscription holds
 * whichever of the request or the timer started last, and onDestroy cancels it. Three clickable
 * views open the history list, a web page and the deduction record.
 */
package com.pelverio.app.ui.user.credit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserCredit;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.concurrent.TimeUnit;

import per.lzh.circleprogressbar.CircleProgressBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @描述:我的信用
 */
public class UserCreditActivity extends ToolBarActivity {
    @BindView(R.id.tv_user_credit_time)
    TextView tvUserCreditTime;
    @BindView(R.id.tv_user_credit_content)
    TextView tvUserCreditContent;
    @BindView(R.id.tv_user_credit_histroy)
    TextView tvUserCreditHistroy;
    @BindView(R.id.ll_user_credit_rule)
    LinearLayout llUserCreditRule;
    @BindView(R.id.ll_user_credit_record)
    LinearLayout llUserCreditRecord;
    @BindView(R.id.tv_user_credit_percent)
    TextView tvUserCreditPercent;
    @BindView(R.id.cpb_user_credit)
    CircleProgressBar cpbUserCredit;

    /**
     * Parsed once, when the activity object is built. startTimer uses it both as the tick count
     * and as a counter that drops to zero, so after the animation it no longer holds the score.
     */
    Integer score = Integer.parseInt(AppHolder.getInstance().user.getScore());
    Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_credit);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the pending request or ticks so they do not touch views after the activity is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        httpGetCredit();
    }

    private void startTimer() {
        // total keeps the starting value, because score is decremented on every tick.
        final int total = score;
        //每5毫秒执行一次
        mSubscription = Observable.timer(5, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat(score)
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   // The decrement comes first. With a score of 80, the first tick
                                   // leaves 79, so the bar shows 0.01 and the text shows "1"; the
                                   // last one ends at 0.80 and "80".
                                   score--;
                                   if (score > 0) {
                                       cpbUserCredit.setPercent((total - score) / 100f);
                                       tvUserCreditPercent.setText(String.valueOf(total - score));
                                   } else {
                                       // On the last tick the ring is set straight to total/100
                                       // and the text to the stored score string, so the final
                                       // display matches the user record rather than the counter.
                                       cpbUserCredit.setPercent(total / 100f);
                                       tvUserCreditPercent.setText(AppHolder.getInstance().user.getScore());
                                   }
                               }
                           }
                );
    }

    // =============================================================================================
    // HTTP Methods
    // =============================================================================================

    private void httpGetCredit() {

        // Stored so onDestroy can cancel the request; startTimer later overwrites the field with
        // the timer subscription.
        mSubscription = APIFactory.getApiInstance().userCredit(null)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<UserCredit>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown: the labels keep their layout text and
                        // the ring never animates.
                        MessageUtils.showLongToast(UserCreditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(UserCredit userCredit) {
                        tvUserCreditTime.setText(FormatUtil.formatDate2YM(userCredit.getDateline()));
                        tvUserCreditContent.setText(userCredit.getLast_month_score());
                        // startTimer is called only from here, so the animation runs only after a
                        // successful reply.
                        startTimer();
                    }
                });
    }
    // =============================================================================================
    // Override Methods
    // =============================================================================================

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_credit);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftBtn) {
        ((ImageView) leftBtn).setImageResource(R.drawable.icon_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        return true;
    }
    // =============================================================================================
    // OnClick Methods
    // =============================================================================================

    @OnClick({R.id.tv_user_credit_histroy, R.id.ll_user_credit_rule, R.id.ll_user_credit_record})
    public void onClick(View view) {
        // Each bound view opens a different screen. The rule entry hands WebActivity an int under
        // the key "web", taken from Constants.XYGZJX.
        switch (view.getId()) {
            case R.id.tv_user_credit_histroy:
                startActivity(UserCreditHistoryActivity.class);
                break;
            case R.id.ll_user_credit_rule:
                Bundle bundle = new Bundle();
                bundle.putInt("web", Constants.XYGZJX);
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.ll_user_credit_record:
                startActivity(UserCreditFuActivity.class);
                break;
        }
    }
}
