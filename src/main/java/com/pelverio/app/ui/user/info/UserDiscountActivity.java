/*
 * Lists the user's coupons and lets them claim a new one by code. onCreate builds the adapter over
 * mList and loads the list. httpDiscountList replaces mList's contents with the server's list.
 * httpGetDiscount sends a trimmed, non-empty code and inserts the returned coupon at index 0. Both
 * requests show progress, hide it when the stream completes or fails, and toast the error message
 * on failure.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelverio.app.R;
import com.pelverio.app.adapter.UserDiscountAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserDiscount;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The user's coupons (promo/lists); a code typed above the list is claimed with promo/bind and
 * the coupon it gives joins the top of the list.
 */
public class UserDiscountActivity extends ToolBarActivity
{
    private EditText etInput;
    /**
     * This is the one list the adapter holds, so the code here only changes it in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<UserDiscount> mList = new ArrayList<>();
    private UserDiscountAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_discount);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(R.string.code_hint);
        findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The code is trimmed, so an input of only spaces is refused by the empty check.
                httpGetDiscount(etInput.getText().toString().trim());
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_user_discount);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserDiscountAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        httpDiscountList();
    }

    private void httpDiscountList()
    {
        showProgress();
        APIFactory.getApiInstance().userDiscount(null)
                .compose(RxHelper.<List<UserDiscount>>handleResult())
                .subscribe(new Subscriber<List<UserDiscount>>()
                {
                    @Override
                    public void onCompleted()
                    {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideProgress();
                        MessageUtils.showShortToast(UserDiscountActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<UserDiscount> list)
                    {
                        // Clearing and refilling the same list keeps the adapter pointing at the
                        // current data; assigning a new list to mList would leave the adapter
                        // showing the old one.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void httpGetDiscount(String code)
    {
        if (TextUtils.isEmpty(code))
        {
            // An empty code reuses the hint text as the toast, and no request is sent.
            MessageUtils.showShortToast(this, R.string.code_hint);
            return;
        }
        showProgress();
        APIFactory.getApiInstance().getDiscount(code)
                .compose(RxHelper.<UserDiscount>handleResult())
                .subscribe(new Subscriber<UserDiscount>()
                {
                    @Override
                    public void onCompleted()
                    {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideProgress();
                        MessageUtils.showShortToast(UserDiscountActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(UserDiscount discount)
                    {
                        // Index 0 puts the new coupon first; for example, with coupons [A, B], a
                        // claimed C gives [C, A, B].
                        mList.add(0, discount);
                        mAdapter.notifyDataSetChanged();
                        // The field is cleared only on success, so a code that failed stays in
                        // place to be corrected.
                        etInput.setText("");
                        MessageUtils.showShortToast(UserDiscountActivity.this, R.string.exchange_ok);
                    }
                });
    }

    @Override
    public String setupToolBarTitle()
    {
        return getResources().getString(R.string.lbl_my_coupons);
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
