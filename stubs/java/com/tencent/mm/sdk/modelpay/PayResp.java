// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's answer to a {@link PayReq}.
 */
public class PayResp extends BaseResp
{
    @Override
    public int getType()
    {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
