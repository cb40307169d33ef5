// Stand-in for the WeChat open SDK (the WeChat app is not here).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * appId is ignored, and handleIntent answers at once from the IWXAPI extras without the WeChat
 * app, unlike the WeChat SDK.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null) {
                    return false;
                }
                if (intent.hasExtra(EXTRA_RESP_TYPE)) {
                    handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0), intent.getIntExtra(EXTRA_RESP_ERR_CODE, 0)));
                    return true;
                }
                if (intent.hasExtra(EXTRA_REQ_TYPE)) {
                    handler.onReq(new BaseReq(intent.getIntExtra(EXTRA_REQ_TYPE, 0)));
                    return true;
                }
                return false;
            }
        };
    }
}
