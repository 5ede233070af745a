// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the link to WeChat. No WeChat runs here: a payment request sent by a registered app is
 * answered the way WeChat answers, by starting the app's {@code <package>.wxapi.WXPayEntryActivity}
 * from the main thread with an intent that {@link IWXAPI#handleIntent} turns into a
 * {@link PayResp} for the activity's handler. The answer is errCode -2, the user cancelled.
 */
public final class WXAPIFactory
{
    /** Set by tests alone: payments then answer errCode 0, paid. Nothing else sets it. */
    public static boolean testPaid;

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";

    private WXAPIFactory()
    {
    }

    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return new Link(context, appId);
    }

    /**
     * One app's link, holding the app id it registered.
     */
    private static final class Link implements IWXAPI
    {
        private final Context context;
        private String appId;

        Link(Context context, String appId)
        {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId)
        {
            this.appId = appId;
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean sendReq(BaseReq req)
        {
            if (TextUtils.isEmpty(appId) || req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX)
            {
                return false;
            }
            String app = context.getPackageName();
            final Intent answer = new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, req.getType())
                    .putExtra(ERR_CODE, testPaid ? 0 : -2).putExtra(TRANSACTION, req.transaction);
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
        {
            if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX)
            {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, -1);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
