/*
 * Loads the deposit due for the user's current zone, shows it with its description and payment
 * methods, and lets the user pay it. onCreate resolves a location and builds the single-choice
 * list, then httpAreaSet fills mCash, mZone and the list from one server response. The recharge
 * button hands the checked method to httpAreaPay, which either goes to usePaypal or requests an
 * order from the server and passes it to PayUtil. PayPal reports back through onActivityResult and
 * the DoResult methods, the other methods through PayResultCallBack. The amount stored on success
 * is whatever mCash held when the result arrived, so the area query has to have succeeded first.
 */
package com.pelverio.app.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.pelverio.app.R;
import com.pelverio.app.adapter.PayWayListAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.PayDepositSet;
import com.pelverio.app.model.bean.PayWay;
import com.pelverio.app.ui.main.GMapFragment;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.util.AppHolder;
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
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

/**
 * 押金充值界面
 * <p>
 * Pays the zone deposit through Alipay, WeChat or PayPal. Both the PayResultCallBack and
 * PayPalHelper.DoResult callbacks end here, and each success path records mCash on the cached
 * user and closes the screen.
 */
public class MoneyRechargeActivity extends ToolBarActivity implements PayResultCallBack, PayPalHelper.DoResult {
    private static final String TAG = "TAG_" + MoneyRechargeActivity.class.getSimpleName();

    @BindView(R.id.tv_register_deposit)
    TextView tvRegisterDeposit;
    @BindView(R.id.tv_register_deposit_desc)
    TextView tvRegisterDepositDesc;
    @BindView(R.id.list_pay_way)
    MeasuredListView listPayWay;
    @BindView(R.id.btn_money_recharge)
    Button btnMoneyRecharge;

    @BindView(R.id.progress_pay_way)
    ProgressBar progressPayWay;

    /**
     * Given payWayList in setList after each load; the item listener flips isChecked on
     * payWayList's entries and then notifies this adapter, and onClick reads the choice back with
     * getCheckedItem.
     */
    private PayWayListAdapter payWayListAdapter;
    /**
     * Null until an area query's onNext runs, and may be null or empty after it if the server
     * sends no methods.
     */
    private List<PayWay> payWayList;

    /**
     * GPS location sent with the zone deposit query (the AMap one converted with changeAMAP2GPS). It
     * is set only in onCreate, with the AMap fragment's location checked before the Google map
     * fragment's.
     */
    private LatLng mLatLng;
    /**
     * Deposit amount exactly as the server returned it: shown on screen, passed to usePaypal as
     * the order amount and written to the cached user on success; null until a query succeeds.
     */
    private String mCash;
    /**
     * Zone from the area query, sent with payAreaDeposit; stays null if that query failed or never
     * ran.
     */
    private String mZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_recharge);
        ButterKnife.bind(this);

        // Started here and stopped in onDestroy, so the PayPal service is bound to this screen's
        // lifetime.
        PayPalHelper.getInstance().startPayPalService(this);

        // If neither map fragment has a current location, mLatLng stays null and httpAreaSet
        // says so.
        if (MapFragment.mCurrentLocation != null) {
            double lat = MapFragment.mCurrentLocation.latitude;
            double lon = MapFragment.mCurrentLocation.longitude;
            mLatLng = CoordChanger.changeAMAP2GPS(lat,lon);
        }else if (GMapFragment.mCurrLocation != null) {
            double lat = GMapFragment.mCurrLocation.latitude;
            double lon = GMapFragment.mCurrLocation.longitude;
            mLatLng = new LatLng(lat,lon);
        }

        payWayListAdapter = new PayWayListAdapter(this);
        listPayWay.setAdapter(payWayListAdapter);
        // Single choice: a tap sets isChecked only on the tapped index and clears every other
        // entry, e.g. tapping position 2 of three methods leaves the flags false, false, true.
        listPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps that arrive before the methods are loaded or when the server sent
                // none.
                if (payWayList == null || payWayList.isEmpty()) return;
                for (int i = 0; i < payWayList.size(); i++) {
                    payWayList.get(i).isChecked = (i == position);
                }
                payWayListAdapter.notifyDataSetChanged();
            }
        });

        // Runs last because it reads mLatLng and writes to the bound views and to the adapter
        // created above.
        httpAreaSet();
    }

    @Override
    protected void onDestroy() {
        // Stopped before the superclass tears the activity down, matching the start in onCreate.
        PayPalHelper.getInstance().stopPayPalService(this);
        super.onDestroy();
    }

    /**
     * 获取押金充值设置
     */
    private void httpSet() {
        APIFactory.getApiInstance()
                .payDepositSet(null)
                .compose(RxHelper.<PayDepositSet>handleResult())
                .subscribe(new Subscriber<PayDepositSet>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressPayWay.setVisibility(View.GONE);
                        MessageUtils.showShortToast(MoneyRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(PayDepositSet payDepositSet) {
                        mCash = payDepositSet.getAmount();
                        tvRegisterDeposit.setText(payDepositSet.getAmount());
                        tvRegisterDepositDesc.setText(payDepositSet.getDeposit_desc());

                        progressPayWay.setVisibility(View.GONE);
                        payWayList = payDepositSet.getPayment_method();
                        if (payWayList != null && !payWayList.isEmpty()) {
                            payWayList.get(0).isChecked = true;
                        }
                        payWayListAdapter.setList(payWayList);
                    }
                });
    }

    /**
     * 获取押金分区充值设置
     */
    private void httpAreaSet() {
        // Needs a logged-in user in AppHolder and the mLatLng set in onCreate; without a location
        // no zone can be asked for.
        if (mLatLng == null) {
            progressPayWay.setVisibility(View.GONE);
            MessageUtils.showShortToast(this, R.string.nowangluo);
            return;
        }
        // The user id and the resolved coordinates are the whole query; the response decides both
        // the amount shown and the zone used for the later order.
        String user_id = AppHolder.getInstance().user.getUser_id() ;
        APIFactory.getApiInstance()
                .payDepositAreaSet(user_id, mLatLng.latitude, mLatLng.longitude)
                .compose(RxHelper.<PayDepositSet>handleResult())
                .subscribe(new Subscriber<PayDepositSet>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is hidden on both outcomes; after an error the list stays
                        // empty, so onClick finds nothing checked.
                        progressPayWay.setVisibility(View.GONE);
                        MessageUtils.showShortToast(MoneyRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(PayDepositSet payDepositSet) {
                        // Amount and zone are taken from the same response, so the zone sent later
                        // matches the amount the user saw.
                        mCash = payDepositSet.getAmount();
                        mZone = payDepositSet.getZone();
                        tvRegisterDeposit.setText(payDepositSet.getAmount());
                        tvRegisterDepositDesc.setText(payDepositSet.getDeposit_desc());

                        progressPayWay.setVisibility(View.GONE);
                        payWayList = payDepositSet.getPayment_method();
                        // The first method is preselected so the button works without a tap; a
                        // null or empty list leaves nothing checked.
                        if (payWayList != null && !payWayList.isEmpty()) {
                            payWayList.get(0).isChecked = true;
                        }
                        payWayListAdapter.setList(payWayList);
                    }
                });
    }

    /**
     * 联网充值
     */
    private void httpPay(final String payment) {
        if (TextUtils.equals(payment, "paypal")) {
            usePaypal(mCash);
        }else{
            showProgress();
            APIFactory.getApiInstance()
                    .payDeposit(payment)
                    .compose(RxHelper.<Pay>handleResult())
                    .subscribe(new Subscriber<Pay>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            MessageUtils.showShortToast(MoneyRechargeActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Pay pay) {
                            hideProgress();
                            if (TextUtils.equals(payment, "alipay")) {
                                PayUtil.pay(MoneyRechargeActivity.this, PayType.ALI, pay.getSignUrl(), MoneyRechargeActivity.this);
                            } else if (TextUtils.equals(payment, "wechat")) {
                                PayUtil.initWx(pay.getAppid());
                                PayReq payReq = new PayReq();
                                payReq.appId = pay.getAppid();
                                payReq.partnerId = pay.getPartnerid();
                                payReq.prepayId = pay.getPrepayid();
                                payReq.packageValue = pay.getPackagestr();
                                payReq.nonceStr = pay.getNoncestr();
                                payReq.timeStamp = String.valueOf(pay.getTimestamp());
                                payReq.sign = pay.getSign();
                                PayUtil.wxPay(MoneyRechargeActivity.this, payReq, MoneyRechargeActivity.this);
                            }
                        }
                    });
        }

    }

    /**
     * 联网分区押金充值
     */
    private void httpAreaPay(final String payment) {
        // PayPal skips payAreaDeposit entirely and uses only mCash, so mZone is not sent on that
        // path.
        if (TextUtils.equals(payment, "paypal")) {
            usePaypal(mCash);
        }else{
            // Hidden again in onError or onNext, and once more by the PayResultCallBack methods
            // when the payment ends.
            showProgress();
            APIFactory.getApiInstance()
                    .payAreaDeposit(payment, mZone)
                    .compose(RxHelper.<Pay>handleResult())
                    .subscribe(new Subscriber<Pay>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            MessageUtils.showShortToast(MoneyRechargeActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(Pay pay) {
                            hideProgress();
                            // One Pay response serves both providers: Alipay needs only the signed
                            // string, WeChat needs the request assembled field by field below. A
                            // payment value other than alipay or wechat ends after hideProgress
                            // with nothing started.
                            if (TextUtils.equals(payment, "alipay")) {
                                PayUtil.pay(MoneyRechargeActivity.this, PayType.ALI, pay.getSignUrl(), MoneyRechargeActivity.this);
                            } else if (TextUtils.equals(payment, "wechat")) {
                                // The WeChat API is initialised with this order's app id before
                                // wxPay; the numeric timestamp is turned into the string PayReq
                                // holds.
                                PayUtil.initWx(pay.getAppid());
                                PayReq payReq = new PayReq();
                                payReq.appId = pay.getAppid();
                                payReq.partnerId = pay.getPartnerid();
                                payReq.prepayId = pay.getPrepayid();
                                payReq.packageValue = pay.getPackagestr();
                                payReq.nonceStr = pay.getNoncestr();
                                payReq.timeStamp = String.valueOf(pay.getTimestamp());
                                payReq.sign = pay.getSign();
                                PayUtil.wxPay(MoneyRechargeActivity.this, payReq, MoneyRechargeActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Creates a server order for amount, saves the amount and the returned order_sn to
     * Arad.preferences, then opens the PayPal payment screen; the outcome arrives later through
     * onActivityResult, not here.
     */
    private void usePaypal(final String amount) {
        showProgress();
        APIFactory.getApiInstance()
                .createOrder("20", amount)
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(MoneyRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject response) {
                        hideProgress();
                        final JsonHelper jsonHelper = JsonHelper.from(response);
                        // Both values are written and flushed before the PayPal screen opens.
                        Arad.preferences
                                .putString("hdajklha", amount)
                                .putString("djasdjasd", jsonHelper.getString("order_sn"))
                                .flush();

                        // The server's order_name and order_sn label the payment, and the sale
                        // intent asks PayPal for an immediate payment.
                        PayPalPayment thingToBuy = getThingToBuy(jsonHelper.getString("order_name"), jsonHelper.getString("order_sn"), amount, PayPalPayment.PAYMENT_INTENT_SALE);
                        PayPalHelper.getInstance().doPayPalPay(MoneyRechargeActivity.this, thingToBuy);
                    }
                });
    }

    /**
     * Builds a payment with one item of quantity 1 priced at the full amount, so item total and
     * payment total agree: "9.90" gives one 9.90 USD item with order_sn as its SKU and a 9.90 USD
     * payment. amount must parse as a BigDecimal, otherwise the constructor throws
     * NumberFormatException.
     */
    private PayPalPayment getThingToBuy(String order_name, String order_sn, String amount, String paymentIntent) {
        PayPalItem[] items = {
                new PayPalItem(order_name, 1, new BigDecimal(amount), "USD", order_sn)
        };
        return new PayPalPayment(new BigDecimal(amount), "USD", order_name, paymentIntent).items(items);
    }

    /**
     * The payment code is turned into a string with String.valueOf before httpAreaPay compares it
     * with "alipay", "wechat" and "paypal".
     */
    @OnClick(R.id.btn_money_recharge)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_money_recharge:
                PayWay payWay = payWayListAdapter.getCheckedItem();
                // Null when the list never loaded or no entry is checked.
                if (payWay == null) {
                    MessageUtils.showShortToast(MoneyRechargeActivity.this, "请选择支付方式");
                    return;
                }
                httpAreaPay(String.valueOf(payWay.getPayment()));
                break;
        }
    }

    /**
     * Alipay and WeChat success; besides the amount, deposit_pay is set to 1 on the cached user
     * before the screen closes.
     */
    @Override
    public void onSuccess(PayType payType) {
        hideProgress();
        AppHolder.getInstance().user.setDeposit(mCash);
        AppHolder.getInstance().user.setDeposit_pay(1);
        MessageUtils.showShortToast(MoneyRechargeActivity.this, R.string.pay_success);
        finish();
    }

    @Override
    public void onDealing(PayType payType) {

    }

    @Override
    public void onError(PayType type, int errcode) {
        hideProgress();
        MessageUtils.showShortToast(MoneyRechargeActivity.this, getString(R.string.pay_failed) + "errCode:" + errcode);
    }

    /**
     * Shows the same failure text as an error, without a code.
     */
    @Override
    public void onCancel(PayType type) {
        hideProgress();
        MessageUtils.showShortToast(MoneyRechargeActivity.this, R.string.pay_failed);
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.yajichongzhi);
    }

    @Override
    public boolean setupToolBarLeftButton(View button) {
        // The left toolbar button is cast to ImageView, given the back icon and made to behave
        // like the system back key.
        ImageView iv = (ImageView) button;
        iv.setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    /**
     * Every activity result is passed to PayPalHelper with this activity as the DoResult target;
     * that is how the payment screen opened in usePaypal reports back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, data, this);
    }

    /**
     * PayPal counterpart of onSuccess, making the same updates to the cached user before closing.
     */
    @Override
    public void confirmSuccess() {
        hideProgress();

        AppHolder.getInstance().user.setDeposit(mCash);
        AppHolder.getInstance().user.setDeposit_pay(1);
        MessageUtils.showShortToast(MoneyRechargeActivity.this, R.string.pay_success);
        finish();
    }

    /**
     * The helper's message is shown as is; the screen stays open.
     */
    @Override
    public void confirmNetWorkError(String message) {
        hideProgress();
        MessageUtils.showShortToast(MoneyRechargeActivity.this, message);
    }

    @Override
    public void customerCanceled() {
        hideProgress();
        MessageUtils.showShortToast(MoneyRechargeActivity.this, R.string.pay_failed);
    }

    /**
     * Only hides the spinner: no message, and the screen stays open.
     */
    @Override
    public void confirmFuturePayment() {
        hideProgress();
    }

    /**
     * Treated like a cancellation, with the same failure text.
     */
    @Override
    public void invalidPaymentConfiguration() {
        hideProgress();
        MessageUtils.showShortToast(MoneyRechargeActivity.this, R.string.pay_failed);
    }
}
