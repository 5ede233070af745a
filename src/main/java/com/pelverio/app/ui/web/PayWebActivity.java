package com.pelverio.app.ui.web;

import android.net.Uri;

import com.pelverio.app.R;

/**
 * The payment centre page: the address of extra "pay_url", opened for the order of extra
 * "pay_no" (sent as order_sn).
 */
public class PayWebActivity extends WebActivity
{
    @Override
    protected void load()
    {
        show(getString(R.string.paymentcenter), Uri.parse(getIntent().getStringExtra("pay_url")).buildUpon()
                .appendQueryParameter("order_sn", getIntent().getStringExtra("pay_no")).toString());
    }
}
