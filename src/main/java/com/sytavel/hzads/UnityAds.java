/*
 * Connects the platform's ad plugin interface to the Unity Ads manager. The constructor starts the
 * shared manager with the "UnityGameId" developer setting and a fixed placement name. Show
 * requests go to the manager on the UI thread, and the placement's outcome comes back through the
 * caller's callback.
 */
package com.sytavel.hzads;

import android.app.Activity;

import com.sytavel.hzads.unity.UnityAdsManager;
import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.base.SDKParams;
import com.sytavel.hzplatform.plugin.IAds;

public class UnityAds implements IAds{
    protected Activity mActivity;

    public UnityAds (Activity activity) {
        mActivity = activity;
        // "Rewarded_Android" is the manager's placement ID for every load and show, so the
        // "VideoAdId" setting is not used on this path.
        UnityAdsManager.getInstance().init(mActivity, getUnityGameID(), "Rewarded_Android");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void showRewardVideo(final IAdsCallBack callBack) {
        // The manager's show displays toasts on this activity, so the call is posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdsManager.getInstance().show(mActivity, callBack);
            }
        });
    }

    public static String getVideoAdID() {
        String videoAdID = "";
        SDKParams sdkParam = HZPlatform.getInstance().getDevelopInfo();
        if (sdkParam != null && sdkParam.contains("VideoAdId")) {
            videoAdID = sdkParam.getString("VideoAdId");
        }
        return videoAdID;
    }

    public static String getUnityGameID() {
        // The result is empty when the settings are null or lack "UnityGameId", and the empty
        // value is passed straight to initialization.
        String unityGameID = "";
        SDKParams sdkParam = HZPlatform.getInstance().getDevelopInfo();
        if (sdkParam != null && sdkParam.contains("UnityGameId")) {
            unityGameID = sdkParam.getString("UnityGameId");
        }
        return unityGameID;
    }
}
