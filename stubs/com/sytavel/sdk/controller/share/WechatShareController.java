// Stand-in for the maker's platform SDK (not in any registry): its WeChat share controller.
package com.sytavel.sdk.controller.share;

import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.base.SDKParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WechatShareController {
    private static final WechatShareController instance = new WechatShareController();

    public static WechatShareController getInstance() {
        return instance;
    }

    /** WechatAppId from the develop settings, "" before the platform has read them. */
    public String getWechatAppID() {
        SDKParams params = HZPlatform.getInstance().getDevelopInfo();
        return params != null && params.contains("WechatAppId") ? params.getString("WechatAppId") : "";
    }

    public void onResp(BaseResp resp) {
        HZSDKLog.d("wechat response type=" + resp.getType() + " errCode=" + resp.errCode);
    }
}
