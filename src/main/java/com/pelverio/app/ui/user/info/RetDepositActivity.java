/*
 * Shows a form with a holder-name field and a card-number field; its confirm button sends both to
 * the server through applyRefund. The request is made only when both fields have text; otherwise a
 * toast asks the user to complete them. On a result, the server's "sucinfo" text is toasted and
 * the screen closes. On failure, an AradException's message or a generic network string is shown.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.JsonObject;

import rx.Subscriber;

public class RetDepositActivity extends ToolBarActivity {
    @BindView(R.id.edit_cardholder_name)
    EditText editCardholderName;
    @BindView(R.id.edit_card_number)
    EditText editCardNumber;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ret_deposit);
        ButterKnife.bind(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String setupToolBarTitle() {
        return "申请退款";
    }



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

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        // The input is not trimmed, so a field holding only spaces passes the empty check below.
        String name = editCardholderName.getText().toString();
        String cardNo = editCardNumber.getText().toString();
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(cardNo)) {
            showProgress();
            APIFactory.getApiInstance().applyRefund(name, cardNo)
                    .compose(RxHelper.<JsonObject>handleJsonResult())
                    .subscribe(new Subscriber<JsonObject>() {
                        // The progress is hidden in onNext and onError instead of here.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof AradException) {
                                MessageUtils.showShortToast(RetDepositActivity.this, e.getMessage());
                            } else {
                                MessageUtils.showShortToast(RetDepositActivity.this, getString(R.string.check_out_net));
                            }
                            hideProgress();
                        }

                        @Override
                        public void onNext(JsonObject objectResult) {
                            hideProgress();
                            // Reads the "sucinfo" string from the result object and shows it
                            // before the screen finishes.
                            JsonHelper j = JsonHelper.from(objectResult);
                            MessageUtils.showShortToast(RetDepositActivity.this, j.getString("sucinfo"));
                            finish();
                        }
                    });
        }else {
            MessageUtils.showShortToast(this, "请将信息填写完整");
        }
    }
}
