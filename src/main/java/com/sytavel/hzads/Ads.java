/*
 * Connects the platform's ad plugin interface to the AdMob rewarded-video manager. The constructor
 * reads the ad unit ID from the platform's developer settings and starts the shared manager with
 * it. Each reward request is then handed to that manager on the UI thread.
 */
package com.sytavel.hzads;

import android.app.Activity;

import com.sytavel.hzads.admob.AdmobVideoAdsManager;
import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.base.SDKParams;
import com.sytavel.hzplatform.plugin.IAds;

public class Ads implements IAds{
    protected Activity mActivity;

    public Ads (Activity activity) {
        mActivity = activity;
        // Starting the SDK here also starts the first ad load, so an ad can be ready before the
        // first show request.
        AdmobVideoAdsManager.getInstance().init(mActivity, getVideoAdID());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void showRewardVideo(final IAdsCallBack callBack) {
        // Posting to the UI thread lets callers ask for an ad from any thread, because the manager
        // shows toasts and the ad on this activity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobVideoAdsManager.getInstance().show(mActivity, callBack);
            }
        });
    }

    public static String getVideoAdID() {
        // The result is an empty string when there are no developer settings or they lack
        // "VideoAdId".
        String videoAdID = "";
        SDKParams sdkParam = HZPlatform.getInstance().getDevelopInfo();
        if (sdkParam != null && sdkParam.contains("VideoAdId")) {
            videoAdID = sdkParam.getString("VideoAdId");
        }
        return videoAdID;
    }
}
