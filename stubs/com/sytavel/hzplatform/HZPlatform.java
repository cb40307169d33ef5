// Stand-in for the maker's platform SDK (not in any registry): sign-in, billing and game services are not
// rebuilt. Sign-in is a guest session with a uid kept on the device, billing always answers unpaid (only a
// test's own call can change that), and game services log what they get.
package com.sytavel.hzplatform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sytavel.hzcommon.HZData;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.model.GameRole;
import com.sytavel.hzcommon.model.Payment;
import com.sytavel.hzcommon.model.ReportRole;
import com.sytavel.hzplatform.base.SDKParams;
import com.sytavel.hzplatform.plugin.HZAds;
import com.sytavel.sdk.controller.AppController;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class HZPlatform {
    public static final String DEVELOP_SETTINGS = "develop.properties";
    public static final int CODE_PAY_FAILED = 2001;
    private static final String PREFS = "hz_platform";
    private static final HZPlatform instance = new HZPlatform();

    public boolean isTest;
    private Activity activity;
    private int gameId;
    private String channel = "";
    private SDKParams developInfo;
    private IHZSDKListener listener;
    private String uid;
    private boolean paidForTest;
    private final Set<String> productIds = new HashSet<>();
    private final Map<String, String> prices = new HashMap<>();

    public static HZPlatform getInstance() {
        return instance;
    }

    /** Reads the develop settings, fills HZData and creates the ads plug-in they name. */
    public void init(Activity activity, int gameId) {
        this.activity = activity;
        this.gameId = gameId;
        Properties settings = new Properties();
        try (InputStream in = activity.getAssets().open(DEVELOP_SETTINGS)) {
            settings.load(in);
        } catch (Exception e) {
            HZSDKLog.d("no develop settings: " + e);
        }
        developInfo = new SDKParams(settings);
        channel = settings.getProperty("Channel", "");
        try {
            HZData.getInstance().getUserInfo().appVersion =
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            HZSDKLog.d("no package info: " + e);
        }
        HZSDKLog.d("init gameId=" + gameId + " channel=" + channel + " isTest=" + isTest);
        if (developInfo.contains("AdsPlugin")) {
            HZAds.getInstance().init(activity, developInfo.getString("AdsPlugin"));
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getDevelopInfo() {
        return developInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setSDKListener(IHZSDKListener listener) {
        this.listener = listener;
    }

    public IHZSDKListener getSDKListener() {
        return listener;
    }

    /** A guest sign-in: the uid is made once and kept on the device. */
    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guest = prefs.getString("guest_uid", null);
        if (guest == null) {
            guest = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guest_uid", guest).apply();
        }
        uid = guest;
        HZSDKLog.d("login gameId=" + gameId + " channel=" + channel + " uid=" + uid);
        if (listener != null) {
            listener.onLoginSuccess(uid);
        }
    }

    public void logout() {
        HZSDKLog.d("logout uid=" + uid);
        uid = null;
    }

    public void changeGameId(String channel, int gameId) {
        this.channel = channel;
        this.gameId = gameId;
        HZSDKLog.d("changeGameId channel=" + channel + " gameId=" + gameId);
    }

    public void updateRole(GameRole role) {
        HZSDKLog.d("updateRole " + role);
    }

    public void loginRole(GameRole role) {
        HZSDKLog.d("loginRole " + role);
    }

    public void reportRole(ReportRole role) {
        HZSDKLog.d("reportRole " + role);
    }

    public void showAccountCenter(String json) {
        HZSDKLog.d("showAccountCenter " + json);
    }

    public void submitLeaderboard(String leaderboardId, long score) {
        HZSDKLog.d("submitLeaderboard " + leaderboardId + " score=" + score);
    }

    public void showLeaderboard(String leaderboardId) {
        HZSDKLog.d("showLeaderboard " + leaderboardId);
    }

    public void unlockAchievements(String achievementId) {
        HZSDKLog.d("unlockAchievements " + achievementId);
    }

    public void incrementAchievements(String achievementId, int value) {
        HZSDKLog.d("incrementAchievements " + achievementId + " value=" + value);
    }

    public void showAchievements() {
        HZSDKLog.d("showAchievements");
    }

    public void initPayments(String[] products, String[] subs) {
        productIds.addAll(Arrays.asList(products));
        productIds.addAll(Arrays.asList(subs));
        HZSDKLog.d("initPayments products=" + Arrays.toString(products) + " subs=" + Arrays.toString(subs));
    }

    /** No billing here: answers unpaid unless a test has called setPaidForTest(true). */
    public void pay(Activity activity, Payment payment) {
        HZSDKLog.d("pay " + payment);
        if (listener == null) {
            return;
        }
        if (paidForTest) {
            listener.onPaySuccess(payment.getOutOrderNo());
            listener.onPaySuccess2(payment.getOutOrderNo(), payment.getAmount());
        } else {
            listener.onSdkFail(CODE_PAY_FAILED, "payment not completed, billing unavailable: ");
        }
    }

    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** "" until a test sets a price for a product that initPayments registered. */
    public String getPaymentPrice(String productId) {
        return productIds.contains(productId) && prices.containsKey(productId) ? prices.get(productId) : "";
    }

    public void setPaymentPriceForTest(String productId, String price) {
        prices.put(productId, price);
    }

    /** The language AppController saved, else the device's. */
    public String getAppLanguage() {
        String saved = activity == null ? null : activity.getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE)
                .getString(AppController.KEY_LANGUAGE, null);
        return saved != null ? saved : Locale.getDefault().getLanguage();
    }
}
