// Stand-in for the WeChat open SDK (the WeChat app is not here).
// The intent that WeChat sends carries a response (EXTRA_RESP_TYPE and EXTRA_RESP_ERR_CODE) or a request
// (EXTRA_REQ_TYPE); handleIntent answers false when it carries neither.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

/**
 * Only handleIntent is declared here, unlike the WeChat SDK's IWXAPI, which also has registerApp,
 * sendReq and more.
 */
public interface IWXAPI {
    String EXTRA_RESP_TYPE = "wx_resp_type";
    String EXTRA_RESP_ERR_CODE = "wx_resp_err_code";
    String EXTRA_REQ_TYPE = "wx_req_type";

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
