/*
 * Manages one Huawei rewarded ad object built from the stored ad ID. init sets up the SDK and
 * starts loading. loadAd skips a new request while one is still pending, using the isLoading flag.
 * show plays the ad if it has loaded, or starts a load and shows a loading toast. Closing an ad
 * starts the next load.
 */
package com.sytavel.hzads.huawei;

import android.app.Activity;

import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.utils.ResourceHelper;
import com.sytavel.hzcommon.utils.ToastUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

public class HuaweiAdsManager {

    private static HuaweiAdsManager instance = null;
    /**
     * Cleared by both load callbacks, so a failed load allows another request.
     */
    private Boolean isLoading = false;
    private RewardAd rewardAd;
    
    private String mAdId;

    public static HuaweiAdsManager getInstance() {
        if (instance == null) {
            instance = new HuaweiAdsManager();
        }
        return instance;
    }

    public void init(final Activity activity, String videoAdID) {
        HwAds.init(activity);
        mAdId =  videoAdID;
        loadAd(activity);
    }

    public void loadAd(final Activity activity) {
        // The object is created once, with the first stored ID and activity. Later loads reuse it
        // even from another activity.
        if (rewardAd == null) {
            rewardAd = new RewardAd(activity, mAdId);
        }

        // A second call while a request is pending returns here. For example, two quick show calls
        // with no ad loaded send only one request.
        if (isLoading) {
            return;
        }

        isLoading = true;

        RewardAdLoadListener adLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                HZSDKLog.d("Ad was loaded.");
                isLoading = false;
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                HZSDKLog.d("Ad load error " + errorCode);
                isLoading = false;
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), adLoadListener);
    }

    public void show(final Activity activity, final IAdsCallBack cb) {
        // The SDK's isLoaded check decides readiness. This class keeps no "ready" flag of its own.
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    if (cb != null) {
                        cb.onOpen();
                    }
                }

                @Override
                public void onRewarded(Reward reward) {
                    // The reward is reported as soon as the SDK grants it, before the ad closes.
                    ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_complete"));
                    if (cb != null) {
                        cb.onRewarded();
                    }
                }

                @Override
                public void onRewardAdFailedToShow(int i) {
                }

                @Override
                public void onRewardAdClosed() {
                    // Reloading after close prepares the same object for the next show.
                    loadAd(activity);
                }
            });
        } else {
            loadAd(activity);
            ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_loading"));
            HZSDKLog.d("The rewarded ad wasn't ready yet.");
        }
    }

}
