/*
 * Lets the user top up a wallet balance. The amount comes from one of four preset buttons or from
 * a typed value, and both end up in rechargeCount. The payment method comes from a list that a
 * server request fills. onCreate starts the PayPal service, and initData fires two independent
 * requests: one for the payment methods, and one for the config whose minimum limit and bonus
 * texts decorate the hint and the buttons. The recharge button checks the amount against that
 * limit, then httpCharge either runs the PayPal order flow, whose result returns through
 * onActivityResult, or asks the server for Alipay or WeChat parameters and hands them to PayUtil.
 * Success callbacks from both flows add rechargeCount to the cached user balance and close the
 * screen.
 */
package com.pelverio.app.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.PayDepositSet;
import com.pelverio.app.model.bean.PayWay;
import com.pelverio.app.ui.web.PayWebActivity;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.app.util.PayPalHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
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
 * Implements PayResultCallBack for the Alipay and WeChat flows driven by PayUtil, and
 * PayPalHelper.DoResult for the PayPal confirmation, so this one screen receives the outcome of
 * each kind of payment it starts.
 */
public class WalletRechargeActivity extends ToolBarActivity implements PayResultCallBack, PayPalHelper.DoResult{
    private static final String TAG = "TAG_" + WalletRechargeActivity.class.getSimpleName();

    @BindView(R.id.et_wallet_recharge)
    EditText etWalletRecharge;

    @BindView(R.id.btn_wallet_recharge_10)
    Button btnWalletRecharge10;
    @BindView(R.id.btn_wallet_recharge_20)
    Button btnWalletRecharge20;
    @BindView(R.id.btn_wallet_recharge_50)
    Button btnWalletRecharge50;
    @BindView(R.id.btn_wallet_recharge_100)
    Button btnWalletRecharge100;

    @BindView(R.id.list_pay_way)
    MeasuredListView listPayWay;
    @BindView(R.id.progress_pay_way)
    ProgressBar progressPayWay;

    @BindView(R.id.tv_recharge_pact)
    TextView tvRechargePact;
    @BindView(R.id.btn_wallet_recharge)
    Button btnWalletRecharge;

    /**
     * Amount currently chosen, in whole units; 0 means nothing is chosen. It starts at 10 to match
     * the preset that initData highlights. The preset buttons and the text field both write it,
     * and the success callbacks add it to the balance, so its value at that moment is the amount
     * credited.
     */
    int rechargeCount = 10;

    private PayWayListAdapter payWayListAdapter;
    /**
     * Holds the same objects the adapter shows. The item click listener flips isChecked on them,
     * and the adapter's getCheckedItem reads that flag back. It stays null until httpSet delivers.
     */
    private List<PayWay> payWayList;
    /**
     * Null until httpConfig succeeds. The focus listener and the recharge check fall back to the
     * generic minimum text and a minimum of 1 while it is null or has no limit.
     */
    private ConfigInfo mConfigInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);
        ButterKnife.bind(this);
        // The PayPal service is started here and stopped in onDestroy, so it lives exactly as long
        // as this screen.
        PayPalHelper.getInstance().startPayPalService(WalletRechargeActivity.this);
        initData();
    }
    @Override
    protected void onDestroy() {

        // Stop service when done
        PayPalHelper.getInstance().stopPayPalService(WalletRechargeActivity.this);
        super.onDestroy();
    }
    private void initData() {
        // Highlights the 10 preset so the buttons agree with the initial rechargeCount of 10.
        chooseStyle(btnWalletRecharge10);
        etWalletRecharge.setOnFocusChangeListener(etFocusListener);
        etWalletRecharge.addTextChangedListener(etWatcher);

        payWayListAdapter = new PayWayListAdapter(this);
        listPayWay.setAdapter(payWayListAdapter);
        listPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive before httpSet has delivered, or on an empty list, change
                // nothing.
                if (null == payWayList || payWayList.isEmpty()) {
                    return;
                }
                // Keeps a single selection: only the tapped row stays checked. For example,
                // tapping position 2 of three rows leaves rows 0 and 1 unchecked.
                for (int i = 0; i < payWayList.size(); i++) {
                    payWayList.get(i).isChecked = i == position;
                }
                payWayListAdapter.notifyDataSetChanged();
            }
        });

        // The two requests run in parallel, and neither waits for the other.
        httpSet();
        httpConfig();
    }

    private View.OnFocusChangeListener etFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the field switches from a preset to a typed amount. rechargeCount is reset
            // and all four presets are un-highlighted, so until the user types, no amount is
            // chosen.
            if (hasFocus) {
                etWalletRecharge.setHint("");
                rechargeCount = 0;

                notChooseStyle(btnWalletRecharge10);
                notChooseStyle(btnWalletRecharge20);
                notChooseStyle(btnWalletRecharge50);
                notChooseStyle(btnWalletRecharge100);

            } else {
                // On blur the hint is restored: the generic minimum text if no limit is
                // configured (or the config has not arrived), otherwise the configured limit.
                if (mConfigInfo == null || TextUtils.isEmpty(mConfigInfo.getMinimum_limit())) {
                    etWalletRecharge.setHint(R.string.zuidi1);
                } else {
                    etWalletRecharge.setHint(getString(R.string.zuidi2) + mConfigInfo.getMinimum_limit() + getString(R.string.yuan));
                }
            }
        }
    };


    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // An empty field, or one whose text starts with 0, counts as no amount. For example,
            // "05" gives 0 while "50" gives 50.
            if (TextUtils.isEmpty(s)) {
                rechargeCount = 0;
            } else {
                String str = "" + s.charAt(0);
                if (TextUtils.equals("0", str)) {
                    rechargeCount = 0;
                } else {
                    rechargeCount = Integer.parseInt(s.toString());
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The first button passed is the one that was tapped and is the only one that can end up
     * highlighted. The other three are always un-highlighted, so at most one preset looks chosen.
     */
    private void changeRechargeCount(int count, Button btnOne, Button btnTwo, Button btnThree, Button btnFour) {
        etWalletRecharge.setText("");
        if (rechargeCount != count) {
            // Dropping focus lets the focus listener restore the hint on the field.
            etWalletRecharge.clearFocus();
            rechargeCount = count;
            chooseStyle(btnOne);
        } else {
            rechargeCount = 0;
            notChooseStyle(btnOne);
        }

        notChooseStyle(btnTwo);
        notChooseStyle(btnThree);
        notChooseStyle(btnFour);
    }

    private void chooseStyle(Button button) {
        button.setBackgroundResource(R.drawable.orange_btn_shape_on);
    }

    private void notChooseStyle(Button button) {
        button.setBackgroundResource(R.drawable.orange_btn_shape_off);
    }

    /**
     * Loads the payment methods. The progress bar is hidden whether the request succeeds or fails.
     */
    private void httpSet() {
        APIFactory.getApiInstance().payDepositSet(null)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<PayDepositSet>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressPayWay.setVisibility(View.GONE);
                        MessageUtils.showShortToast(WalletRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(PayDepositSet payDepositSet) {
                        progressPayWay.setVisibility(View.GONE);
                        payWayList = payDepositSet.getPayment_method();
                        if (null != payWayList && !payWayList.isEmpty()) {
                            // Pre-checks the first method, so the recharge button finds a checked
                            // method even if the user never taps the list.
                            payWayList.get(0).isChecked = true;
                        }
                        payWayListAdapter.setList(payWayList);
                    }
                });
    }

    /**
     * Loads the minimum limit and the bonus amounts for the four presets. On error, the message
     * from an AradException is shown; any other error shows the network message.
     */
    private void httpConfig() {
        APIFactory.getApiInstance().configInfo()
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<ConfigInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(WalletRechargeActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(ConfigInfo configInfo) {
                        mConfigInfo = configInfo;
                        // The hint shows the configured limit as soon as the config arrives, built
                        // as zuidi2 + limit + yuan.
                        etWalletRecharge.setHint(getResources().getString(R.string.zuidi2) + configInfo.getMinimum_limit() + getResources().getString(R.string.yuan));
                        // A bonus is shown on a preset only when it is present and not "0";
                        // otherwise the button keeps its layout text. For example, a send_pay_ten
                        // of "5" gives the chong10 text, then 5, then the yuanyou text. The three
                        // blocks below follow the same rule.
                        if (!TextUtils.isEmpty(configInfo.getSend_pay_ten())) {
                            if (!TextUtils.equals(configInfo.getSend_pay_ten(), "0")) {
                                btnWalletRecharge10.setText(getResources().getString(R.string.chong10) + configInfo.getSend_pay_ten() + getResources().getString(R.string.yuanyou));
                            }
                        }
                        if (!TextUtils.isEmpty(configInfo.getSend_pay_twenty())) {
                            if (!TextUtils.equals(configInfo.getSend_pay_twenty(), "0")) {
                                btnWalletRecharge20.setText(getResources().getString(R.string.chong20) + configInfo.getSend_pay_twenty() + getResources().getString(R.string.yuanyou));
                            }
                        }
                        if (!TextUtils.isEmpty(configInfo.getSend_pay_fifty())) {
                            if (!TextUtils.equals(configInfo.getSend_pay_fifty(), "0")) {
                                btnWalletRecharge50.setText(getResources().getString(R.string.chong50) + configInfo.getSend_pay_fifty() + getResources().getString(R.string.yuanyou));
                            }
                        }
                        if (!TextUtils.isEmpty(configInfo.getSend_pay_hundred())) {
                            if (!TextUtils.equals(configInfo.getSend_pay_hundred(), "0")) {
                                btnWalletRecharge100.setText(getResources().getString(R.string.chong100) + configInfo.getSend_pay_hundred() + getResources().getString(R.string.yuanyou));
                            }
                        }
                    }
                });
    }

    /**
     * Asks chargePledge for an order, then opens PayWebActivity with the given URL and the
     * order_sn from the reply, and closes this screen.
     */
    private void httpGetOrderNo(String amount, String payNo, String payUrl) {
        showProgress();
        APIFactory.getApiInstance().chargePledge(amount, payNo)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Pay>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(WalletRechargeActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(Pay pay) {
                        hideProgress();
                        Intent intent = new Intent(WalletRechargeActivity.this, PayWebActivity.class);
                        intent.putExtra("pay_url", payUrl);
                        intent.putExtra("pay_no", pay.getOrder_sn());
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Dispatches on the payment key of the checked PayWay. "paypal" takes its own order flow and
     * returns here. Any other key asks chargeMoney for payment parameters, but the reply is acted
     * on only for "alipay" and "wechat".
     */
    private void httpCharge(String amount, String payNo) {
        if (TextUtils.equals(payNo,"paypal")){
            usePaypal(amount);
            return;
        }

        showProgress();
        APIFactory.getApiInstance().chargeMoney(amount, payNo)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Pay>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(WalletRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Pay pay) {
                        hideProgress();
                        if (TextUtils.equals(payNo,"alipay")) {
                            // Alipay needs only the signed string from the reply, and the result
                            // comes back through this activity's PayResultCallBack methods.
                            PayUtil.pay(WalletRechargeActivity.this, PayType.ALI, pay.getSignUrl(), WalletRechargeActivity.this);
                        } else if(TextUtils.equals(payNo,"wechat")) {
                            // The WeChat API is registered with the app id from the reply before
                            // the request is built. The PayReq fields are then copied one by one
                            // from the server's reply, with the numeric timestamp turned into a
                            // string.
                            PayUtil.initWx(pay.getAppid());

                            PayReq mParameters = new PayReq();
                            mParameters.appId = pay.getAppid();
                            mParameters.partnerId = pay.getPartnerid();
                            mParameters.prepayId = pay.getPrepayid();
                            mParameters.packageValue = pay.getPackagestr();
                            mParameters.nonceStr = pay.getNoncestr();
                            mParameters.timeStamp = String.valueOf(pay.getTimestamp());
                            mParameters.sign = pay.getSign();

                            PayUtil.wxPay(WalletRechargeActivity.this, mParameters, WalletRechargeActivity.this);
                        }
                    }
                });
    }

    /**
     * Creates a server order first, then launches PayPal with the order name and number from the
     * reply. The PayPal result comes back through onActivityResult rather than through this
     * subscriber.
     */
    private void usePaypal(final String amount){
        showProgress();
        APIFactory.getApiInstance().createOrder("10",amount)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(WalletRechargeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        hideProgress();
                        JsonHelper helper = JsonHelper.from(jsonObject);
                        // The amount and the order number are written and flushed to preferences
                        // before the PayPal screen opens.
                        Arad.preferences
                                .putString("hdajklha",amount)
                                .putString("djasdjasd", helper.getString("order_sn"))
                                .flush();
                        PayPalPayment thingToBuy = getThingToBuy(helper.getString("order_name"), helper.getString("order_sn"), amount, "sale");
                        PayPalHelper.getInstance().doPayPalPay(WalletRechargeActivity.this, thingToBuy);
                    }
                });
    }

    /**
     * Builds a payment with one item whose price equals the whole amount, so the item total
     * matches the payment total, both in USD. money must parse as a BigDecimal; for example, "20"
     * gives 20 for both the item and the payment.
     */
    private PayPalPayment getThingToBuy(String name, String sku, String money, String paymentIntent) {
        PayPalItem[] items =
                {
                        new PayPalItem(name, 1, new BigDecimal(money), "USD", sku)
                };

        return new PayPalPayment(new BigDecimal(money), "USD", name,
                paymentIntent).items(items);
    }

    @OnClick({R.id.btn_wallet_recharge_10, R.id.btn_wallet_recharge_20, R.id.btn_wallet_recharge_50, R.id.btn_wallet_recharge_100, R.id.tv_recharge_pact, R.id.btn_wallet_recharge})
    public void onClick(View view) {
        // Single handler for the six views that the binding class wires to it.
        switch (view.getId()) {
            case R.id.btn_wallet_recharge_10:
                changeRechargeCount(10, btnWalletRecharge10, btnWalletRecharge20, btnWalletRecharge50, btnWalletRecharge100);
                break;
            case R.id.btn_wallet_recharge_20:
                changeRechargeCount(20, btnWalletRecharge20, btnWalletRecharge10, btnWalletRecharge50, btnWalletRecharge100);
                break;
            case R.id.btn_wallet_recharge_50:
                changeRechargeCount(50, btnWalletRecharge50, btnWalletRecharge20, btnWalletRecharge10, btnWalletRecharge100);
                break;
            case R.id.btn_wallet_recharge_100:
                changeRechargeCount(100, btnWalletRecharge100, btnWalletRecharge20, btnWalletRecharge50, btnWalletRecharge10);
                break;
            case R.id.tv_recharge_pact:
                Bundle mBundle = new Bundle();
                // Opens WebActivity with the "web" key set to Constants.CZXY.
                mBundle.putInt("web", Constants.CZXY);
                startActivity(WebActivity.class, mBundle);
                break;
            case R.id.btn_wallet_recharge:
                // With no configured limit (or no config yet), any amount of at least 1 is accepted
                // here. Otherwise the amount is compared to the limit as a float: with limit "30",
                // an amount of 20 is rejected.
                if (mConfigInfo == null || TextUtils.isEmpty(mConfigInfo.getMinimum_limit())) {
                    if (rechargeCount < 1) {
                        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.zuidi1);
                        return;
                    }
                } else {
                    float minimumLimit = Float.parseFloat(mConfigInfo.getMinimum_limit());
                    if (rechargeCount < minimumLimit) {
                        MessageUtils.showShortToast(WalletRechargeActivity.this, getString(R.string.zuidi2) + mConfigInfo.getMinimum_limit() + getString(R.string.yuan));
                        return;
                    }
                }
                // Reads the selection from the adapter, which holds the same PayWay objects whose
                // isChecked flag the item listener sets.
                PayWay payWay = payWayListAdapter.getCheckedItem();
                if (null == payWay) {
                    MessageUtils.showShortToast(WalletRechargeActivity.this, "请选择支付方式");
                    return;
                }

                // Sends the amount as an integer string; for example, 50 becomes "50".
                httpCharge(String.valueOf(rechargeCount), payWay.getPayment());
                break;
        }
    }

    /**
     * Alipay or WeChat success. The cached balance string is parsed, rechargeCount is added, and
     * the sum is written back as a string. For example, "12.5" plus 20 gives "32.5". The screen
     * then closes.
     */
    @Override
    public void onSuccess(PayType type) {
        hideProgress();
        AppHolder.getInstance().user.setMoney((Double.parseDouble(AppHolder.getInstance().user.getMoney()) + (rechargeCount * 1.0)) + "");
        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.pay_success);
        finish();
    }

    /**
     * Shows the numeric code from the payment library after a fixed prefix.
     */
    @Override
    public void onError(PayType type, int code) {
        hideProgress();
        MessageUtils.showShortToast(WalletRechargeActivity.this, "2131689803 code:" + code);
    }

    /**
     * Nothing is done while a payment is still being processed.
     */
    @Override
    public void onDealing(PayType type) {
    }

    @Override
    public void onCancel(PayType type) {
        // A cancelled Alipay or WeChat payment is reported with the same pay_failed text as the
        // PayPal failures below.
        hideProgress();
        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.pay_failed);
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.qianbao);
    }

    /**
     * Sets the back icon; tapping it behaves like the system back key.
     */
    @Override
    public boolean setupToolBarLeftButton(View targetView) {
        ((ImageView) targetView).setImageResource(R.drawable.icon_back);
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return true;
    }

    /**
     * Every activity result is passed to PayPalHelper along with its request code. Progress is
     * shown here and is hidden by the DoResult callbacks below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgress();
        PayPalHelper.getInstance().confirmPayResult(WalletRechargeActivity.this, requestCode, resultCode, data, this);
    }

    @Override
    public void confirmSuccess() {
        hideProgress();
        // PayPal success updates the cached balance the same way as onSuccess, using the current
        // rechargeCount.
        AppHolder.getInstance().user.setMoney((Double.parseDouble(AppHolder.getInstance().user.getMoney()) + (1.0 * rechargeCount)) + "");
        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.pay_success);
        finish();
    }

    @Override
    public void confirmNetWorkError(String error) {
        hideProgress();
        // Shows the error text that PayPalHelper supplies, as it stands.
        MessageUtils.showShortToast(WalletRechargeActivity.this, error);
    }

    @Override
    public void customerCanceled() {
        hideProgress();
        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.pay_failed);
    }

    @Override
    public void confirmFuturePayment() {
        // Only hides the progress; no message is shown and the screen stays open.
        hideProgress();
    }

    @Override
    public void invalidPaymentConfiguration() {
        hideProgress();
        // An invalid PayPal configuration is reported to the user as an ordinary payment failure.
        MessageUtils.showShortToast(WalletRechargeActivity.this, R.string.pay_failed);
    }
}
