/*
 * Shows the user's wallet. Each time the screen resumes, it fetches the user's record with the
 * token and secret stored in Arad.preferences, fills the balance, deposit and recharge-label
 * views, and caches the user in AppHolder. The recharge button opens a BottomMenuFragment tagged
 * "payment", and the choice comes back through onMenuClick to open one of two recharge screens. A
 * tap on the label either opens MoneyRechargeActivity or asks for confirmation and then calls
 * httpRefund, which reloads the user on a value so the views and cache show the refund.
 * ButterKnife binds the views in onCreate, so they exist before onResume's request can deliver.
 */
package com.pelverio.app.ui.user.info;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.support.dialog.BottomMenuFragment;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;

public class UserWalletActivity extends ToolBarActivity implements BottomMenuFragment.Listener {
    @BindView(R.id.tv_user_wallet_km)
    TextView tvUserWalletKm;
    @BindView(R.id.btn_user_wallet)
    Button btnUserWallet;
    @BindView(R.id.tv_user_wallet_money)
    TextView tvUserWalletMoney;
    @BindView(R.id.tv_user_wallet_recharge)
    TextView tvUserWalletRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back from a recharge or details
        // screen refreshes the balance and deposit. Each call shows the progress indicator until
        // the request completes or fails.
        httpUserInfo(Arad.preferences.getString("userToken"),Arad.preferences.getString("userSecret"));

    }

    @OnClick({R.id.btn_user_wallet, R.id.tv_user_wallet_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_user_wallet://wallet recharge
                // The two option labels are passed in order, so index 0 in onMenuClick is
                // R.string.qianbao and index 1 is R.string.ticket_recharge. The tag "payment" is
                // what onMenuClick checks to know this menu answered.
                BottomMenuFragment.newInstance(getString(R.string.qianbao), getString(R.string.ticket_recharge)).show(getSupportFragmentManager(), "payment");

                break;
            case R.id.tv_user_wallet_recharge://recharge or refund deposits
                // Follows the label once a response has set it: a no-deposit user is cached as paid
                // but still sees, and gets, the deposit recharge. Before the first response the
                // user cached earlier decides.
                if (AppHolder.getInstance().user.getDeposit_pay() == 0 || getString(R.string.chongyajin).contentEquals(tvUserWalletRecharge.getText()))//Second status user recharge deposits
                    startActivity(MoneyRechargeActivity.class);
                else//Third status user refund deposits
                    dialog();
                break;
        }
    }

    /**
     * Asks for confirmation before the refund. Only the positive button calls httpRefund, and the
     * negative button just dismisses the dialog.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.tuima);
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                httpRefund();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.my_wallet);
    }

    @Override
    public boolean setupToolBarLeftButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    /**
     * Turns the right toolbar view into a link to MoneyDetailsActivity. The cast requires
     * ToolBarActivity to pass a TextView here.
     */
    @Override
    public boolean setupToolBarRightButton(View view) {
        ((TextView) view).setText(R.string.mingix);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MoneyDetailsActivity.class);
            }
        });
        return true;
    }

    /**
     * Loads the user record through a stream that, after RxHelper.handleResult, emits a User. An
     * AradException's message is shown as it comes, and any other throwable is reported with
     * R.string.check_out_network.
     */
    private void httpUserInfo(String accessToken, String accessSecret) {
        showProgress();

        APIFactory.getApiInstance()
                .userInfo(accessToken, accessSecret)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(UserWalletActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(UserWalletActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        tvUserWalletKm.setText(user.getMoney());
                        tvUserWalletMoney.setText(getResources().getString(R.string.yajin) + user.getDeposit() + getResources().getString(R.string.yuan));// display deposits


                        // A deposit_pay other than 0 or 1 leaves the label as it was, from the
                        // layout or an earlier response.
                        if(user.getDeposit_pay() == 0){//The second state is to charge the deposit
                            tvUserWalletRecharge.setText(R.string.chongyajin);
                        }else if(user.getDeposit_pay() == 1){//The third state is the refund deposit
                            tvUserWalletRecharge.setText(R.string.tuiyajin);
                        }

                        // Runs after the label is set, so the label follows the server's
                        // deposit_pay while the cached user gets 1. Only the string "1" triggers
                        // this; a tap on the label still does what the label says.
                        if(user.getNodeposit().equals("1")){
                            user.setDeposit_pay(1);//treat as deposit paid
                        }

                        // The cached user is what onClick reads before choosing between recharge
                        // and refund, so it is replaced on every response, after the nodeposit
                        // adjustment.
                        AppHolder.getInstance().setUser(user);
                        Log.i("PelveRio set user3", user.toString());

                    }
                });

    }

    /**
     * Requests the refund with no argument. The toast comes on completion, while onNext calls
     * httpUserInfo so the label and cache follow the server's new deposit_pay. No progress is
     * shown here, but the reload shows its own. Every error shows the throwable's message
     * directly.
     */
    private void httpRefund() {

        APIFactory.getApiInstance()
                .applyRefund(null)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        MessageUtils.showShortToast(UserWalletActivity.this, R.string.tuikuan);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(UserWalletActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        //Reload user information after the refund
                        httpUserInfo(Arad.preferences.getString("userToken"), Arad.preferences.getString("userSecret"));
                    }
                });

    }

    /**
     * Index 0 opens WalletRechargeActivity and index 1 opens WalletRechargeByTicketActivity,
     * matching the option order given in onClick. Any other tag or index does nothing.
     */
    @Override
    public void onMenuClick(String tag, int index, Bundle bundle) {
        if ("payment".equals(tag)) {
            switch (index) {
                case 0:
                    startActivity(WalletRechargeActivity.class);

                    break;
                case 1:
                    startActivity(WalletRechargeByTicketActivity.class);
                    break;
            }
        }
    }

}
