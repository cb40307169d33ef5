/*
 * Manages one AdMob rewarded ad at a time. init starts the SDK and loads the first ad once
 * initialization completes. show plays the loaded ad, or starts a new load and shows a loading
 * toast if none is ready. Three fields are shared between show and the callbacks that fire later:
 * callBack, isCanReward and mRewardedAd. Dismissal reports the reward, clears that state and loads
 * the next ad.
 */
package com.sytavel.hzads.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.utils.ResourceHelper;
import com.sytavel.hzcommon.utils.ToastUtil;

public class AdmobVideoAdsManager {

    private static AdmobVideoAdsManager instance = null;
    /**
     * Set only by the earned-reward listener and read at dismissal, so the reward is reported
     * after the ad closes, not when it is earned.
     */
    private Boolean isCanReward = false;
    private String mAdId;
    /**
     * The latest show caller's callback, kept for the full-screen callbacks that fire later.
     */
    private IAdsCallBack callBack;
    /**
     * Null means no ad is ready. It is cleared on a failed load, a failed show and dismissal,
     * because a rewarded ad is shown once.
     */
    private RewardedAd mRewardedAd;

    protected AdmobVideoAdsManager() {
    }

    public static AdmobVideoAdsManager getInstance() {
        if (instance == null) {
            instance = new AdmobVideoAdsManager();
        }
        return instance;
    }

    public void init(final Activity activity, String videoAdID) {
        mAdId = videoAdID;
        // Loading waits for initialization to complete, so no request is made before the SDK is
        // ready.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd(activity);
            }
        });
    }

    public void loadAd(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call issues a new request with the stored ad unit ID. There is no check for a load
        // already in flight.
        RewardedAd.load(activity, mAdId,adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HZSDKLog.d("Ad load error " + loadAdError.getMessage());
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                // The content callback is attached on every load because each load returns a new
                // ad object.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        HZSDKLog.d("Ad was shown.");
                        if (callBack != null) {
                            callBack.onOpen();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        HZSDKLog.d("Ad failed to show.");
                        // The failed ad is dropped and another is loaded, so the next show does not retry it.
                        mRewardedAd = null;
                        loadAd(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        HZSDKLog.d("Ad was dismissed.");
                        // Clearing this first stops a later show from reusing the ad that was just
                        // played.
                        mRewardedAd = null;
                        if (isCanReward) {
                            ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_complete"));
                            if (callBack != null) {
                                callBack.onRewarded();
                            }
                        }
                        // Resetting the callback and flag here keeps a later ad from reporting
                        // this show's reward.
                        callBack = null;
                        isCanReward = false;
                        loadAd(activity);
                    }
                });
                HZSDKLog.d("Ad was loaded.");
            }
        });
    }

    public void show(Activity activity, IAdsCallBack cb) {
        callBack = cb;
        // The flag is cleared first so only a reward earned during this showing counts at
        // dismissal.
        isCanReward = false;
        if (mRewardedAd != null) {
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    isCanReward = true;
                    HZSDKLog.d("The user earned the reward.");
                }
            });
        } else {
            // With no ad ready, the call loads one and shows a toast. The caller's callback gets
            // nothing, and the user has to ask again later.
            loadAd(activity);
            ToastUtil.showToast(activity, ResourceHelper.getStringById(activity, "ads_loading"));
            HZSDKLog.d("The rewarded ad wasn't ready yet.");
        }
    }

}
