/*
 * Robolectric tests for rewarded video through the page's SDKVideoAds prompt. A finished ad calls
 * videoComplete(true) on the page and toasts ads_complete. An ad that isn't ready leaves the page
 * uncalled and toasts ads_loading. Tests switch the ad plugin with HZAds init, and break loading
 * by clearing the network or passing empty ids.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytavel.hzads.admob.AdmobVideoAdsManager;
import com.sytavel.hzads.unity.UnityAdsManager;
import com.sytavel.hzplatform.plugin.HZAds;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class AdsTest extends AppHarness {

    private void assertRewarded() {
        prompt("SDKVideoAds", "");
        assertEquals("videoComplete(true)", lastJs());
        assertEquals(activity.getString(R.string.ads_complete), toast());
    }

    /**
     * lastJs being null means no JavaScript has run since launch, so this check only holds before
     * any reward in the same test.
     */
    private void assertStillLoading() {
        prompt("SDKVideoAds", "");
        assertNull(lastJs());
        assertEquals(activity.getString(R.string.ads_loading), toast());
    }

    @Test
    public void shippedAdmobPluginRewardsTwice() {
        // Two rewards in a row show that a new ad is ready after each one.
        assertRewarded();
        assertRewarded();
    }

    @Test
    public void admobAdThatFailsToShowIsReplaced() {
        // Two hours on, the loaded ad fails to show. That prompt gets no callback, and the next
        // prompt is rewarded by a replacement ad.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        prompt("SDKVideoAds", "");
        assertNull(lastJs());
        assertRewarded();
    }

    @Test
    public void huaweiPluginRewards() {
        HZAds.getInstance().init(activity, "com.sytavel.hzads.HuaweiAds");
        assertRewarded();
    }

    @Test
    public void unityPluginRewards() {
        HZAds.getInstance().init(activity, "com.sytavel.hzads.UnityAds");
        assertRewarded();
    }

    @Test
    public void unityLoadsAgainAfterAFailedLoad() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Unity is initialised with no active network, so its first load fails. With the network
        // restored, the next prompt only says loading, and the one after is rewarded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HZAds.getInstance().init(activity, "com.sytavel.hzads.UnityAds");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertStillLoading();
        assertRewarded();
    }

    @Test
    public void admobWithoutAdIdOnlySaysLoading() {
        // An empty ad id leaves nothing to load, so the page is never rewarded.
        AdmobVideoAdsManager.getInstance().init(activity, "");
        assertStillLoading();
    }

    @Test
    public void unityWithoutGameIdOnlySaysLoading() {
        HZAds.getInstance().init(activity, "com.sytavel.hzads.UnityAds");
        UnityAdsManager.getInstance().init(activity, "", "Rewarded_Android");
        assertStillLoading();
    }
}
