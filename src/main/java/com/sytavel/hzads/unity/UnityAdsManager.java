/*
 * Wraps Unity Ads for one rewarded placement. init stores the game ID, the placement and the
 * activity, then starts the SDK with this object as its listener. onInitializationComplete then
 * triggers the first load with that stored activity. show asks the SDK to play the placement right
 * away. A failed show starts a new load. A finished show reports the reward only if the ad was
 * watched to completion, then loads the next ad.
 */
package com.sytavel.hzads.unity;

import android.app.Activity;
import android.util.Log;

import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzcommon.utils.ResourceHelper;
import com.sytavel.hzcommon.utils.ToastUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityAdsManager implements IUnityAdsInitializationListener {

    private static UnityAdsManager instance = null;
    /**
     * Passed to initialization as false, so the SDK runs in live mode.
     */
    private Boolean testMode = false;
    /**
     * Holds the placement name given to init. Each load and show uses it.
     */
    private String mAdId;
    private String mUnityGameID = "";
    /**
     * Kept only so the initialization callback, which receives no activity, can start the first
     * load.
     */
    private Activity mActivity;

    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    public void init(final Activity activity, String unityGameID, String adID) {
        mAdId = adID;
        mUnityGameID = unityGameID;
        mActivity = activity;
        // The SDK calls back into this object, and loading waits for onInitializationComplete.
        UnityAds.initialize(activity, mUnityGameID, testMode, this);
    }

    public void loadAd(final Activity activity) {
        // Load results are only logged. Readiness is not tracked here, and show does not consult
        // it.
        UnityAds.load(mAdId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Log.e("UnityAdsExample", "Unity Ads loaded " + placementId);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
            }
        });
    }

    /**
     * There is no readiness check here. An unloaded placement ends in onUnityAdsShowFailure, which
     * shows the "ads_loading" toast and starts another load.
     */
    public void show(final Activity activity, final IAdsCallBack callBack) {
        UnityAds.show(activity, mAdId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementID, UnityAds.UnityAdsShowError error, String message) {
                Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementID + " with error: [" + error + "] " + message);
                // The failed-show path is also where a placement that has not loaded yet ends up,
                // so the user sees a loading toast and another load begins.
                ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_loading"));
                loadAd(activity);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
                if (callBack != null) {
                    callBack.onOpen();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
                // Only COMPLETED counts as a reward. A skipped ad still reaches this method but
                // reports nothing to the callback.
                if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                    ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_complete"));
                    if (callBack != null) {
                        callBack.onRewarded();
                    }
                }
                // The next ad is loaded after every finished show, rewarded or not.
                loadAd(activity);
            }
        });
    }

    @Override
    public void onInitializationComplete() {
        Log.e("UnityAdsExample", "Unity Ads ionInitializationComplete");
        loadAd(mActivity);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Failed initialization is only logged, so no load starts and later shows fail.
        Log.e("UnityAdsExample", "Unity Ads initialization failed with error: [" + error + "] " + message);
    }

}
