/*
 * Lets the user pay for the VIP card chosen on the previous screen, using one of the payment
 * methods the server lists. onCreate reads the card's id, price and description from the intent,
 * starts the PayPal service (stopped again in onDestroy) and loads the payment methods, with the
 * first one preselected. The pay button sends the checked method to httpPay. PayPal first creates
 * an order and opens the PayPal screen, and its result comes back through onActivityResult to the
 * PayPalHelper.DoResult methods. Alipay and wechat fetch signed order data from the server and
 * pass it to PayUtil, which reports back through the PayResultCallBack methods.
 */
package com.pelverio.app.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.adapter.PayWayListAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.PayDepositSet;
import com.pelverio.app.model.bean.PayWay;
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
 * @brief VIP 付款页面
 */
public class VipPaymentActivity extends ToolBarActivity implements PayResultCallBack, PayPalHelper.DoResult {

    @BindView(R.id.tv_vip_money)
    TextView tvVipMoney;
    @BindView(R.id.tv_vip_money_desc)
    TextView tvVipMoneyDesc;
    @BindView(R.id.list_pay_way)
    MeasuredListView listPayWay;
    @BindView(R.id.progress_pay_way)
    ProgressBar progressPayWay;

    private PayWayListAdapter payWayListAdapter;
    /**
     * Stays null until the payment-method reply arrives; the item click handler returns early
     * until then.
     */
    private List<PayWay> payWayList;

    private String vipCardId;       // VipCard data
    private String vipCardPrice;
    private String vipCardDesc;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_payment);
        ButterKnife.bind(this);

        // Started before any pay attempt and paired with stopPayPalService in onDestroy.
        PayPalHelper.getInstance().startPayPalService(this);

        // These keys match the ones VipCardActivity puts in its Bundle. vipCardPrice is both shown
        // on screen and later parsed as the PayPal amount.
        vipCardId = getIntent().getExtras().getString("vip_card_id");
        vipCardPrice = getIntent().getExtras().getString("vip_card_price");
        vipCardDesc = getIntent().getExtras().getString("vip_card_desc");

        payWayListAdapter = new PayWayListAdapter(VipPaymentActivity.this);
        listPayWay.setAdapter(payWayListAdapter);
        listPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before the list has loaded, or on an empty list, are ignored.
                if (payWayList == null || payWayList.isEmpty()) return;
                // Single choice: only the clicked row ends up checked. For example, clicking
                // position 2 of three rows leaves the flags as false, false, true.
                for (int i = 0; i < payWayList.size(); i++) {
                    VipPaymentActivity.this.payWayList.get(i).isChecked = (i == position);
                }

                payWayListAdapter.notifyDataSetChanged();
            }
        });

        httpSet();
    }

    @Override protected void onDestroy() {
        PayPalHelper.getInstance().stopPayPalService(this);
        super.onDestroy();
    }

    @Override public String setupToolBarTitle() {
        return getResources().getString(R.string.paymentcenter);
    }

    @Override public boolean setupToolBarLeftButton(View button) {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded with this activity as the DoResult callback;
        // PayPalHelper decides which callback fires.
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, data, this);
    }

    private void httpSet() {
        // The reply supplies only the payment methods. The price and description shown come from
        // the intent extras and are written here once the reply arrives.
        APIFactory.getApiInstance().payDepositSet(null).compose(RxHelper.<PayDepositSet>handleResult())
                .subscribe(new Subscriber<PayDepositSet>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        progressPayWay.setVisibility(View.GONE);
                        MessageUtils.showShortToast(VipPaymentActivity.this, e.getMessage());
                    }

                    @Override public void onNext(PayDepositSet payDepositSet) {
                        tvVipMoney.setText(vipCardPrice);
                        tvVipMoneyDesc.setText(vipCardDesc);
                        progressPayWay.setVisibility(View.GONE);
                        payWayList = payDepositSet.getPayment_method();
                        // Preselects the first method so that the pay button has a checked item by
                        // default.
                        if (payWayList != null && !payWayList.isEmpty()) payWayList.get(0).isChecked = true;
                        payWayListAdapter.setList(payWayList);
                    }
                });
    }

    private void httpPay(String cardId, final String payment) {
        // PayPal skips the server payment call: usePaypal creates the order, the PayPal screen
        // takes the payment, and the card price is the amount.
        if (TextUtils.equals(payment, "paypal")) {
            usePaypal(vipCardPrice);
        } else {
            // Progress shown here is hidden in each reply branch, and for alipay or wechat it is
            // hidden again by the PayResultCallBack methods.
            showProgress();
            APIFactory.getApiInstance().paymentVipMoney(cardId, payment).compose(RxHelper.<Pay>handleResult())
                    .subscribe(new Subscriber<Pay>() {
                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {
                            hideProgress();
                            MessageUtils.showShortToast(VipPaymentActivity.this, e.getMessage());
                        }

                        @Override public void onNext(Pay pay) {
                            hideProgress();
                            // payment is the method's string key. Only alipay and wechat are
                            // handled; any other key just hides the progress.
                            if (TextUtils.equals(payment, "alipay")) {
                                PayUtil.pay(VipPaymentActivity.this, PayType.ALI, pay.getSignUrl(), VipPaymentActivity.this);
                            } else if (TextUtils.equals(payment, "wechat")) {
                                // The WeChat API is initialised with this order's app id before
                                // the request is sent.
                                PayUtil.initWx(pay.getAppid());
                                PayReq request = new PayReq();
                                request.appId = pay.getAppid();
                                request.partnerId = pay.getPartnerid();
                                request.prepayId = pay.getPrepayid();
                                request.packageValue = pay.getPackagestr();
                                request.nonceStr = pay.getNoncestr();
                                // PayReq holds the timestamp as a String, so the server value is
                                // converted with String.valueOf.
                                request.timeStamp = String.valueOf(pay.getTimestamp());
                                request.sign = pay.getSign();

                                PayUtil.wxPay(VipPaymentActivity.this, request, VipPaymentActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Creates an order from the fixed "20" and the card's price. The returned order_sn becomes the
     * PayPal item sku.
     */
    private void usePaypal(final String amount) {
        // Progress stays up until the order reply arrives, and the PayPal result callbacks hide it
        // again later.
        showProgress();
        APIFactory.getApiInstance().createOrder("20", amount).compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(VipPaymentActivity.this, e.getMessage());
                    }

                    @Override public void onNext(JsonObject jsonObject) {
                        hideProgress();
                        JsonHelper jsonHelper = JsonHelper.from(jsonObject);
                        // flush writes the price and order number before the PayPal screen
                        // opens.
                        Arad.preferences.putString("hdajklha", amount)
                                .putString("djasdjasd", jsonHelper.getString("order_sn"))
                                .flush();

                        // order_sn is read a second time as the item sku, and order_name names
                        // both the item and the payment.
                        PayPalPayment thingToBuy = getThingToBuy(jsonHelper.getString("order_name"),
                                jsonHelper.getString("order_sn"), amount, "sale");
                        // The result comes back through onActivityResult into the DoResult
                        // methods.
                        PayPalHelper.getInstance().doPayPalPay(VipPaymentActivity.this, thingToBuy);
                    }
                });
    }

    /**
     * Builds a single-item USD payment. Item price and subtotal are both parsed from amount, so
     * they always match. amount must be a decimal string, or new BigDecimal throws
     * NumberFormatException.
     */
    private PayPalPayment getThingToBuy(String name, String sku, String amount, String paymentIntent) {
        // Quantity is 1, so the item total equals the subtotal. For example, amount "9.99" gives
        // one item at 9.99 and a 9.99 USD payment.
        PayPalItem thingToBuy = new PayPalItem(name, 1, new BigDecimal(amount), "USD", sku);
        PayPalItem[] items = {thingToBuy};
        BigDecimal subtotal = new BigDecimal(amount);
        // paymentIntent is passed straight through; usePaypal always passes "sale".
        return new PayPalPayment(subtotal, "USD", name, paymentIntent).items(items);
    }

    @OnClick(R.id.btn_vip_money_pay)
    public void onClick(View view) {
        // Only the pay button is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_vip_money_pay:
                // The null check covers the case where no method is checked.
                PayWay checkedItem = payWayListAdapter.getCheckedItem();
                if (checkedItem == null) {
                    MessageUtils.showShortToast(VipPaymentActivity.this, "请选择支付方式");
                } else {
                    // getPayment becomes the string key that httpPay compares with "paypal",
                    // "alipay" and "wechat".
                    httpPay(vipCardId, String.valueOf(checkedItem.getPayment()));
                }
                break;
        }
    }

    /**
     * Results from PayUtil for alipay and wechat: success closes the screen, while error and
     * cancel only show the failure text, so the user can try again.
     */
    @Override public void onSuccess(PayType channel) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_success);
        finish();
    }

    @Override public void onError(PayType channel, int errorCode) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }

    @Override public void onCancel(PayType channel) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }

    /**
     * A pending payment changes nothing on screen.
     */
    @Override public void onDealing(PayType channel) {

    }

    /**
     * DoResult callback from PayPalHelper after the PayPal screen returns; like onSuccess, it
     * closes the screen.
     */
    @Override public void confirmSuccess() {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_success);
        finish();
    }

    /**
     * The info text from PayPalHelper is shown as it is.
     */
    @Override public void confirmNetWorkError(String info) {
        hideProgress();
        MessageUtils.showShortToast(this, info);
    }

    @Override public void customerCanceled() {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }

    /**
     * Only clears the progress and shows no message.
     */
    @Override public void confirmFuturePayment() {
        hideProgress();
    }

    @Override public void invalidPaymentConfiguration() {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_failed);
    }
}
