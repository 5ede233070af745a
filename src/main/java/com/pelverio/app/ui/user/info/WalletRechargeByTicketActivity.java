/*
 * Redeems a coupon code typed into the input layout as wallet credit. A tap trims the text and
 * passes it to httpExchange, which refuses an empty code with a toast and otherwise sends it.
 * Success toasts and closes the screen. Failure toasts the error and keeps the screen open with
 * the code still in the field.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;

/**
 * Tops the wallet up by redeeming a coupon code (Promo/bind); the wallet reloads its balance
 * when it shows again.
 */
public class WalletRechargeByTicketActivity extends ToolBarActivity
{
    private EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(R.string.code_hint);
        findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimming first means a code of spaces alone counts as empty; for example, "  "
                // is stopped before any request.
                httpExchange(etInput.getText().toString().trim());
            }
        });
    }

    private void httpExchange(String code)
    {
        if (TextUtils.isEmpty(code))
        {
            MessageUtils.showShortToast(this, R.string.code_hint);
            return;
        }
        showProgress();
        // The response carries no data (Void); only whether the stream delivers onNext or onError
        // matters here.
        APIFactory.getApiInstance().exchangeTicket(code)
                .compose(RxHelper.<Void>handleResult())
                .subscribe(new Subscriber<Void>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Progress is hidden in both onCompleted and onError so it clears on
                        // either ending; on success, onNext has already called finish by then.
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideProgress();
                        MessageUtils.showShortToast(WalletRechargeByTicketActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Void v)
                    {
                        MessageUtils.showShortToast(WalletRechargeByTicketActivity.this, R.string.exchange_ok);
                        finish();
                    }
                });
    }

    @Override
    public String setupToolBarTitle()
    {
        return getResources().getString(R.string.ticket_recharge);
    }

    @Override
    public boolean setupToolBarLeftButton(View button)
    {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        return true;
    }
}
