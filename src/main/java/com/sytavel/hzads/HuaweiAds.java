/*
 * Connects the platform's ad plugin interface to the Huawei rewarded-ad manager. The constructor
 * starts the shared manager with the "VideoAdId" developer setting, which also begins loading an
 * ad. Each reward request is forwarded to the manager on the UI thread with the caller's callback.
 */
package com.sytavel.hzads;

import android.app.Activity;

import com.sytavel.hzads.huawei.HuaweiAdsManager;
import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.base.SDKParams;
import com.sytavel.hzplatform.plugin.IAds;

public class HuaweiAds implements IAds{
    protected Activity mActivity;

    public HuaweiAds (Activity activity) {
        mActivity = activity;
        // The manager keeps this activity and ID for the ad object it creates on its first load.
        HuaweiAdsManager.getInstance().init(mActivity, getVideoAdID());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void showRewardVideo(final IAdsCallBack callBack) {
        // Show runs on the UI thread because the manager shows toasts and the ad on this activity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuaweiAdsManager.getInstance().show(mActivity, callBack);
            }
        });
    }

    public static String getVideoAdID() {
        // The default stays empty when the settings are null or have no "VideoAdId" key.
        String videoAdID = "";
        SDKParams sdkParam = HZPlatform.getInstance().getDevelopInfo();
        if (sdkParam != null && sdkParam.contains("VideoAdId")) {
            videoAdID = sdkParam.getString("VideoAdId");
        }
        return videoAdID;
    }
}
