package com.pelverio.l2_pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.pelverio.arad.Arad;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays a server-made order with Alipay or WeChat and reports the outcome to a PayResultCallBack
 * on the main thread. Alipay answers at once, off the main thread; WeChat answers later through
 * the app's wxapi.WXPayEntryActivity, which hands the answer to onWxResp.
 */
public class PayUtil
{
    private static IWXAPI wxApi;
    private static PayResultCallBack wxCallBack;

    /**
     * Pays the signed order string with Alipay.
     */
    public static void pay(final Activity activity, final PayType type, final String orderInfo, final PayResultCallBack callBack)
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final String status = new PayTask(activity).payV2(orderInfo, true).get("resultStatus");
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if ("9000".equals(status))
                        {
                            callBack.onSuccess(type);
                        }
                        else if ("8000".equals(status))
                        {
                            callBack.onDealing(type);
                        }
                        else if ("6001".equals(status))
                        {
                            callBack.onCancel(type);
                        }
                        else
                        {
                            callBack.onError(type, Integer.parseInt(status));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Registers the merchant's WeChat app id, before each wxPay.
     */
    public static void initWx(String appId)
    {
        wxApi = WXAPIFactory.createWXAPI(Arad.app, appId);
        wxApi.registerApp(appId);
    }

    /**
     * Sends the prepaid order to WeChat; its answer goes to callBack. An order WeChat does not take
     * is reported at once as error -1.
     */
    public static void wxPay(Activity activity, PayReq req, PayResultCallBack callBack)
    {
        wxCallBack = callBack;
        if (!wxApi.sendReq(req))
        {
            wxCallBack = null;
            callBack.onError(PayType.WX, -1);
        }
    }

    /**
     * The link made by initWx, for WXPayEntryActivity to read WeChat's answer with (null before).
     */
    public static IWXAPI getWxApi()
    {
        return wxApi;
    }

    /**
     * WeChat's answer to the last wxPay: errCode 0 paid, -2 cancelled, other values failed.
     */
    public static void onWxResp(BaseResp resp)
    {
        PayResultCallBack callBack = wxCallBack;
        wxCallBack = null;
        if (callBack == null)
        {
            return;
        }
        if (resp.errCode == 0)
        {
            callBack.onSuccess(PayType.WX);
        }
        else if (resp.errCode == -2)
        {
            callBack.onCancel(PayType.WX);
        }
        else
        {
            callBack.onError(PayType.WX, resp.errCode);
        }
    }
}
