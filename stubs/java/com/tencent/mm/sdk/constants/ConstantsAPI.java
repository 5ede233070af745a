// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry here serves: billing, answers not paid.
package com.tencent.mm.sdk.constants;

/**
 * Request and response type numbers.
 */
public interface ConstantsAPI
{
    int COMMAND_PAY_BY_WX = 5;
}
