/*
 * Runs the deposit step of registration in three stages that share fields. onCreate starts the
 * PayPal service, takes mLatLng from a map fragment and asks the server for the deposit in that
 * area. The response fills mCash, mZone and the payment list, with the first entry checked. The
 * button sends the checked method to httpAreaPay. That method either orders through the server and
 * hands the order to the Alipay or WeChat SDK, or goes to usePaypal and later onActivityResult.
 * Every successful route ends in onSuccess, which marks the shared user as paid and opens
 * Register3Activity; the pay paths read the mCash and mZone left by the area response.
 */
package com.pelverio.app.ui.register;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.pelverio.app.R;
import com.pelverio.app.adapter.PayWayListAdapter;
import com.pelverio.app.base.PayPalConstant;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.PayDepositSet;
import com.pelverio.app.model.bean.PayWay;
import com.pelverio.app.ui.main.GMapFragment;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.CoordChanger;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.app.util.PayPalHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.widget.MeasuredListView;
import com.pelverio.l2_pay.PayResultCallBack;
import com.pelverio.l2_pay.PayType;
import com.pelverio.l2_pay.PayUtil;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

/**
 * Second registration step. It shows the deposit for the user's area, lets the user pick one
 * payment method and pays it. Alipay and WeChat results come back through the PayResultCallBack
 * methods below, PayPal's through the PayPalHelper.DoResult ones.
 */
public class Register2Activity extends ToolBarActivity implements PayResultCallBack, PayPalHelper.DoResult {

    private static final String TAG = "TAG_" + Register2Activity.class.getSimpleName();
    @BindView(R.id.iv_register_step2)
    ImageView ivRegisterStep2;
    @BindView(R.id.iv_register_step3)
    ImageView ivRegisterStep3;
    @BindView(R.id.ll_register_process_pic)
    LinearLayout llRegisterProcessPic;
    @BindView(R.id.tv_register_yajin)
    TextView tvRegisterYajin;
    @BindView(R.id.tv_register_deposit)
    TextView tvRegisterDeposit;
    @BindView(R.id.tv_register_deposit_desc)
    TextView tvRegisterDepositDesc;
    @BindView(R.id.list_pay_way)
    MeasuredListView listPayWay;
    @BindView(R.id.btn_register_step2)
    Button btnRegisterStep2;
    @BindView(R.id.progress_pay_way)
    ProgressBar progressPayWay;
    private PayWayListAdapter payWayListAdapter;
    /**
     * Set only from a deposit response and null until one arrives, so item clicks before that are
     * ignored.
     */
    private List<PayWay> payWayList;
    /**
     * Deposit amount text from the latest deposit response. It is shown with R.string.fuhao
     * appended, used as the PayPal amount and stored on the user after a successful payment. It is
     * null until a response arrives.
     */
    private String mCash;
    /**
     * Position in the GPS frame chosen in onCreate. It stays null when neither map fragment has a
     * location, and then httpAreaSet stops early.
     */
    private LatLng mLatLng;
    /**
     * Zone returned by the area request and sent back unchanged with payAreaDeposit.
     */
    private String mZone;
    /**
     * Kept in a field so onDestroy can cancel the pulse started in setAnimation.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        // Binding must follow setContentView so the ids exist in the layout; every field used
        // below comes from this call.
        ButterKnife.bind(this);
        disableSlideBack();
        // Started before any payment with the same PayPalConstant.config that PayPalHelper later
        // puts on the PaymentActivity intent.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConstant.config);
        startService(intent);
        // The AMap fragment's location wins. The Google map fragment's location is used only when
        // the first is null. The AMap one is passed through changeAMAP2GPS before it is sent to the
        // server; the Google one is GPS already.
        if (MapFragment.mCurrentLocation != null) {
            mLatLng = CoordChanger.changeAMAP2GPS(MapFragment.mCurrentLocation.latitude, MapFragment.mCurrentLocation.longitude);
        } else if (GMapFragment.mCurrLocation != null) {
            mLatLng = new LatLng(GMapFragment.mCurrLocation.latitude, GMapFragment.mCurrLocation.longitude);
        }

        payWayListAdapter = new PayWayListAdapter(this);
        listPayWay.setAdapter(payWayListAdapter);
        // Makes the list single-choice by rewriting isChecked on the shared PayWay objects instead
        // of relying on ListView choice mode.
        listPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before a response, or on an empty list, change nothing.
                if (payWayList == null || payWayList.isEmpty()) return;
                // Exactly one entry ends up checked. For example, tapping position 2 in a list of
                // three leaves false, false, true.
                for (int i = 0; i < payWayList.size(); i++) {
                    payWayList.get(i).isChecked = i == position;
                }
                // Redraws the rows so the new isChecked values are shown.
                payWayListAdapter.notifyDataSetChanged();
            }
        });

        // Must run after mLatLng is chosen and after the adapter exists, because its onNext calls
        // payWayListAdapter.setList.
        httpAreaSet();

        setAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            // Stops the long pulse so it does not keep animating the view of a destroyed screen.
            animatorSet.cancel();
        }
    }

    /**
     * Pulses the step-2 icon 1.0 → 1.5 → 1.0. Each child runs 2000 ms and repeats 1000 times, so
     * the pulse lasts 1001 × 2 s ≈ 33 minutes, or until the screen is destroyed.
     */
    private void setAnimation() {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(ivRegisterStep2, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(ivRegisterStep2, "scaleY", 1.0f, 1.5f, 1.0f);
        animatorScaleX.setRepeatCount(1000);
        animatorScaleY.setRepeatCount(1000);
        animatorSet = new AnimatorSet();
        // with() starts both scale animators together, so the icon grows evenly in both
        // directions.
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        // A duration set on the AnimatorSet is applied to each child, overriding their own.
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    /**
     * Handles its response like httpAreaSet, but asks payDepositSet with a null argument and
     * leaves mZone as it is.
     */
    private void httpSet() {
        APIFactory.getApiInstance().payDepositSet(null).compose(RxHelper.handleResult()).subscribe(new Subscriber<PayDepositSet>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden on failure too, so it never stays up after the request
                // ends.
                progressPayWay.setVisibility(View.GONE);
                MessageUtils.showShortToast(Register2Activity.this, e.getMessage());
            }

            @Override
            public void onNext(PayDepositSet payDepositSet) {
                // Stored before display because usePaypal and onSuccess read mCash later.
                mCash = payDepositSet.getAmount();
                tvRegisterDeposit.setText(payDepositSet.getAmount() + getResources().getString(R.string.fuhao));
                tvRegisterDepositDesc.setText(payDepositSet.getDeposit_desc());

                progressPayWay.setVisibility(View.GONE);

                payWayList = payDepositSet.getPayment_method();
                // The first method is preselected so a choice exists before any tap.
                if (payWayList != null && !payWayList.isEmpty()) {
                    payWayList.get(0).isChecked = true;
                }
                // The list goes to the adapter as received, including when it is null.
                payWayListAdapter.setList(payWayList);
            }
        });
    }

    /**
     * Reads mLatLng set in onCreate. Without a fix from either map it says the phone cannot be
     * located and asks nothing.
     */
    private void httpAreaSet() {
        if (mLatLng == null) {
            progressPayWay.setVisibility(View.GONE);
            MessageUtils.showShortToast(this, R.string.nowangluo);
            return;
        }
        // Reads the id from the shared AppHolder user, so a user must already be set there.
        String user_id = AppHolder.getInstance().user.getUser_id();
        // Latitude goes first and longitude second, both in the GPS frame from onCreate.
        APIFactory.getApiInstance().payDepositAreaSet(user_id, mLatLng.latitude, mLatLng.longitude)
                .compose(RxHelper.handleResult()).subscribe(new Subscriber<PayDepositSet>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressPayWay.setVisibility(View.GONE);
                MessageUtils.showShortToast(Register2Activity.this, e.getMessage());
            }

            @Override
            public void onNext(PayDepositSet payDepositSet) {
                mCash = payDepositSet.getAmount();
                // The only place mZone is set; httpAreaPay sends it back.
                mZone = payDepositSet.getZone();
                tvRegisterDeposit.setText(payDepositSet.getAmount() + getResources().getString(R.string.fuhao));
                tvRegisterDepositDesc.setText(payDepositSet.getDeposit_desc());
                // The spinner is hidden on both the success path and the error path.
                progressPayWay.setVisibility(View.GONE);

                payWayList = payDepositSet.getPayment_method();
                // The first method is preselected so the pay button has a checked item without a
                // tap.
                if (payWayList != null && !payWayList.isEmpty()) {
                    payWayList.get(0).isChecked = true;
                }
                payWayListAdapter.setList(payWayList);
            }
        });
    }

    /**
     * Same flow as httpAreaPay, but the order comes from payDeposit with no zone.
     */
    private void httpPay(final String payment) {
        // TextUtils.equals accepts null, so a null payment key simply takes the server branch.
        if (TextUtils.equals(payment, "paypal")) {
            usePaypal(mCash);
        } else {
            // Shown here and hidden in both onNext and onError.
            showProgress();
            APIFactory.getApiInstance().payDeposit(payment).compose(RxHelper.<Pay>handleResult())
                    .subscribe(new Subscriber<Pay>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            MessageUtils.showShortToast(Register2Activity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Pay pay) {
                            hideProgress();
                            if (TextUtils.equals(payment, "alipay")) {
                                PayUtil.pay(Register2Activity.this, PayType.ALI, pay.getSignUrl(), Register2Activity.this);
                            } else if (TextUtils.equals(payment, "wechat")) {
                                // The WeChat SDK is initialised with the order's app id before the
                                // request is built from the same order.
                                PayUtil.initWx(pay.getAppid());
                                PayReq req = new PayReq();
                                req.appId = pay.getAppid();
                                req.partnerId = pay.getPartnerid();
                                req.prepayId = pay.getPrepayid();
                                req.packageValue = pay.getPackagestr();
                                req.nonceStr = pay.getNoncestr();
                                // PayReq takes the timestamp as text, so the numeric value is
                                // turned into a string.
                                req.timeStamp = String.valueOf(pay.getTimestamp());
                                req.sign = pay.getSign();
                                PayUtil.wxPay(Register2Activity.this, req, Register2Activity.this);
                            }
                        }
                    });
        }
    }


    /**
     * PayPal pays a server order for mCash (usePaypal). Other methods first ask the server for an order in
     * mZone and then hand that order to the matching SDK. Any payment key other than "paypal",
     * "alipay" or "wechat" still reaches the server, but onNext only hides the progress view.
     */
    private void httpAreaPay(final String payment) {
        // PayPal is paid with mCash and does not use mZone.
        if (TextUtils.equals(payment, "paypal")) {
            usePaypal(mCash);
        } else {
            // Shown here and hidden in onNext or onError, before any SDK screen opens.
            showProgress();
            // Sends mZone as httpAreaSet last set it.
            APIFactory.getApiInstance().payAreaDeposit(payment, mZone)
                    .compose(RxHelper.<Pay>handleResult())
                    .subscribe(new Subscriber<Pay>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            MessageUtils.showShortToast(Register2Activity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Pay pay) {
                            hideProgress();
                            if (TextUtils.equals(payment, "alipay")) {
                                // Passing this activity as the callback makes the Alipay result
                                // come back through onSuccess, onError or onCancel.
                                PayUtil.pay(Register2Activity.this, PayType.ALI, pay.getSignUrl(), Register2Activity.this);
                            } else if (TextUtils.equals(payment, "wechat")) {
                                // The WeChat SDK is initialised with the order's app id before the
                                // request is built.
                                PayUtil.initWx(pay.getAppid());
                                PayReq req = new PayReq();
                                req.appId = pay.getAppid();
                                req.partnerId = pay.getPartnerid();
                                req.prepayId = pay.getPrepayid();
                                req.packageValue = pay.getPackagestr();
                                req.nonceStr = pay.getNoncestr();
                                req.timeStamp = String.valueOf(pay.getTimestamp());
                                req.sign = pay.getSign();
                                // The WeChat result comes back through the PayResultCallBack
                                // methods of this activity.
                                PayUtil.wxPay(Register2Activity.this, req, Register2Activity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Creates a server deposit order for the amount, keeps its amount and order_sn for
     * PayPalHelper.confirmPayResult, then opens PayPal. The outcome arrives through the DoResult methods.
     */
    private void usePaypal(final String amount) {
        showProgress();
        APIFactory.getApiInstance().createOrder("20", amount).compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(Register2Activity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // Hidden before PayPal opens, because the result arrives later through
                        // onActivityResult.
                        hideProgress();
                        // order_sn is read from the response JSON. flush writes both values before
                        // doPayPalPay opens the PayPal screen.
                        Arad.preferences.putString(Constants.PAY_PAL_AMOUNT, amount)
                                .putString(Constants.PAY_PAL_ORDER_SN, JsonHelper.from(response).getString("order_sn")).flush();
                        // The sale intent asks PayPal for an immediate payment of the same amount
                        // sent to createOrder.
                        PayPalHelper.getInstance().doPayPalPay(Register2Activity.this, getThingToBuy(amount, PayPalPayment.PAYMENT_INTENT_SALE));
                    }
                });
    }

    /**
     * Builds the payment in USD from cash parsed as a BigDecimal, so "99.00" stays exactly 99.00.
     * cash must be decimal text; new BigDecimal throws on null or non-numeric input.
     */
    private PayPalPayment getThingToBuy(String cash, String paymentIntent) {
        return new PayPalPayment(new BigDecimal(cash), "USD", "sample item", paymentIntent);
    }

    @OnClick({R.id.btn_register_step2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_step2:
                // A null result means no method is checked, so a toast is shown and no request is
                // made.
                PayWay payWay = payWayListAdapter.getCheckedItem();
                if (payWay == null) {
                    MessageUtils.showShortToast(this, "请选择支付方式");
                    return;
                }
                // String.valueOf turns the method into the key that httpAreaPay compares with
                // "paypal", "alipay" and "wechat".
                httpAreaPay(String.valueOf(payWay.getPayment()));
                break;
        }
    }

    /**
     * Shared by the SDK callbacks and by confirmSuccess, which passes a null type; type is not
     * read here.
     */
    @Override
    public void onSuccess(PayType type) {
        hideProgress();
        // Writing mCash, deposit_pay 1 and register_step 2 to the shared user lets later screens
        // see that the deposit is paid.
        AppHolder.getInstance().user.setDeposit(mCash);
        AppHolder.getInstance().user.setDeposit_pay(1);
        AppHolder.getInstance().user.setRegister_step(2);
        MessageUtils.showShortToast(this, R.string.pay_success);
        startActivity(Register3Activity.class);
        // finish keeps Back from returning to a step that is already paid.
        finish();
    }

    /**
     * The code is ignored; a failure and a cancel show the same toast.
     */
    @Override
    public void onError(PayType type, int code) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }

    @Override
    public void onCancel(PayType type) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }

    /**
     * Nothing happens here, so any progress view stays as it was.
     */
    @Override
    public void onDealing(PayType type) {

    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.deposit);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system Back key.
                onBackPressed();
            }
        });
        return true;
    }


    /**
     * The PayPal result goes to PayPalHelper, which has the server confirm it and reports through
     * the DoResult methods: a confirmed payment takes onSuccess, anything else shows pay_failed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its requestCode, is forwarded to PayPalHelper to decide if it is
        // a PayPal result.
        super.onActivityResult(requestCode, resultCode, data);
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, data, this);
    }

    @Override
    public void confirmSuccess() {
        // PayPal has no PayType here, so null is passed; onSuccess does not read it.
        onSuccess(null);
    }

    @Override
    public void confirmNetWorkError(String msg) {
        // msg is not shown; the user sees the same pay_failed toast as for a cancel.
        onCancel(null);
    }

    @Override
    public void customerCanceled() {
        onCancel(null);
    }

    @Override
    public void confirmFuturePayment() {
        // Only hides the spinner: no toast and no navigation.
        hideProgress();
    }

    @Override
    public void invalidPaymentConfiguration() {
        // A bad PayPal configuration is reported like a cancel, with the pay_failed toast.
        onCancel(null);
    }
}
