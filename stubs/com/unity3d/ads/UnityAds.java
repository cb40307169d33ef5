// Stand-in for the Unity Ads SDK (ad service, not rebuilt): synchronous, no network.
// initialize fails for an empty game id; a placement loads only once initialized and while the device is
// online, and shows once per load.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Listeners are called at once here, unlike the Unity Ads SDK, where initialize, load and show
 * call back later.
 */
public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    /**
     * NO_NETWORK is not a Unity Ads SDK load error.
     */
    public enum UnityAdsLoadError { INITIALIZE_FAILED, NO_NETWORK }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static boolean initialized;
    private static Context appContext;
    private static final Set<String> loadedPlacements = new HashSet<>();

    /** Starts the SDK afresh for gameId: nothing loaded before stays loaded. */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        loadedPlacements.clear();
        appContext = context.getApplicationContext();
        // testMode is ignored; in the SDK it asks for test ads.
        initialized = !TextUtils.isEmpty(gameId);
        if (initialized) {
            listener.onInitializationComplete();
        } else {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
        }
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            return;
        }
        NetworkInfo network = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_NETWORK, "no network");
            return;
        }
        loadedPlacements.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded");
            return;
        }
        // No ad appears and onUnityAdsShowClick never comes, unlike the SDK.
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
