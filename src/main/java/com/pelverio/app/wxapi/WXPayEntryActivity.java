/*
 * Receives WeChat's payment result intent, passes the response to PayUtil and closes.
 */
package com.pelverio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelverio.l2_pay.PayUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat delivers a payment's result: it is handed to the callback PayUtil.wxPay kept, and
 * the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns this newest delivery rather than the
        // one that first created the screen.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent)
    {
        IWXAPI api = PayUtil.getWxApi();
        // When PayUtil holds no API, or WeChat doesn't recognise the intent, no response will
        // follow, so the screen closes at once.
        if (api == null || !api.handleIntent(intent, this))
        {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        PayUtil.onWxResp(resp);
        finish();
    }
}
