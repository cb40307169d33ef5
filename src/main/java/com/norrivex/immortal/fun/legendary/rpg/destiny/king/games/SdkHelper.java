/*
 * Wraps the HZPlatform SDK and its plugins as static calls for the game. init stores the activity,
 * sets up the Facebook event logger and GameConfig, starts the platform with the configured game
 * id, reads back its channel, and registers a listener that turns SDK events into MainActivity
 * calls. The logged-in user id lives in uid until logout or an account switch clears it. payOrder
 * records the order amount in curAmount, and the pay-success callbacks reset it to zero. init must
 * run first, because every other method uses the stored activity or the platform state it sets up.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.sytavel.hzcommon.HZData;
import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzcommon.base.IShareCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.model.GameRole;
import com.sytavel.hzcommon.model.Payment;
import com.sytavel.hzcommon.model.ReportRole;
import com.sytavel.hzcommon.model.ShareParams;
import com.sytavel.hzcommon.utils.ToastUtil;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.IHZSDKListener;
import com.sytavel.hzplatform.plugin.HZAds;
import com.sytavel.hzplatform.plugin.HZShare;
import com.sytavel.sdk.controller.AppController;

import java.util.Map;

import org.json.JSONObject;

public class SdkHelper {
    private static final String TAG = "SdkHelper";
    private static Activity _activity;

    private static AppEventsLogger logger;
    /**
     * GameConfig is updated first so the platform receives the new id together with the stored
     * channel. The platform is then logged out and uid is cleared before MainActivity handles the
     * switch.
     */
    public static void changeGameId(int gameId){
        GameConfig.changeGameId(gameId);
        HZPlatform.getInstance().changeGameId(GameConfig.channel,gameId);
        HZPlatform.getInstance().logout();
        logout();
        MainActivity.getInstance().onSwitchAccount();
    }

    public static void init(Activity activity) {
        _activity = activity;
        // A failure while creating the logger is ignored, and logger stays null.
        try{
            logger = AppEventsLogger.newLogger(activity);
        }catch (Exception e){
        }
        // GameConfig is set up before the platform starts, because GameConfig.gameId is passed to
        // the platform's init below.
        GameConfig.init(activity);
        initInAppList();

        // The flag is assigned before init so the platform already has it when it starts; isTest
        // returns false.
        HZPlatform.getInstance().isTest = SdkHelper.isTest();
        HZPlatform.getInstance().init(_activity, GameConfig.gameId);
        // The channel is read only after init and kept in GameConfig; changeGameId later passes
        // this stored value back to the platform.
        GameConfig.channel = HZPlatform.getInstance().getChannel();
        HZPlatform.getInstance().setSDKListener(new IHZSDKListener() {

            @Override
            public void onSdkFail(int code, String message) {
                HZSDKLog.d(message + code + "code=============");
            }

            @Override
            public void onLoginSuccess(String userId) {
                // The id is kept for getUID before it is handed on. The cast requires init to have
                // been given a MainActivity.
                uid = userId;
                ((MainActivity) _activity).loginSuccess(uid);
            }

            @Override
            public void onLoginFail(int i, String s) {

            }

            @Override
            public void onPaySuccess(String s) {
                try {
                    if (curAmount > 0) {
                        curAmount = 0;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPaySuccess2(String s, int amount) {
                // Both success callbacks only reset curAmount to zero; neither the amount nor the
                // string argument is compared with the pending order.
                curAmount = 0;
            }

            @Override
            public void onSwitchAccount() {
                // Clears uid locally before MainActivity reacts, matching the order used in
                // changeGameId.
                logout();
                MainActivity.getInstance().onSwitchAccount();
            }

            @Override
            public void onInAppQuerySuccess(String s) {

            }

            @Override
            public void onUpdateLanguage(String s) {
                ToastUtil.showToast(_activity, _activity.getString(R.string.lang_success));
            }
        });
        Log.d("", HZData.getInstance().getUserInfo().appVersion + "");
    }

    public static void login() {
        HZPlatform.getInstance().login(_activity);
    }

    /**
     * Only the local uid is cleared here; the platform is not told.
     */
    public static void logout() {
        uid = "";
    }

    private static String uid = "";

    public static String getUID() {
        return uid;
    }

    /**
     * type selects the platform call: 0 sends updateRole, and any other value, for example 1,
     * sends loginRole.
     */
    public static void updateRoleInfoWith(long roleId, String server, String rolename, int vip, int level, int type) {
        GameRole role = new GameRole();
        role.setRoleId(roleId);
        role.setServer(server);
        role.setRolename(rolename);
        role.setVip(vip);
        role.setLevel(level);
        if (type == 0) {
            HZPlatform.getInstance().updateRole(role);
        } else {
            HZPlatform.getInstance().loginRole(role);
        }
    }


    public static void initPayments(String[] products, String[] prices) {
        HZPlatform.getInstance().initPayments(products, prices);
    }

    /**
     * Amount of the order in progress: set by payOrder and reset to 0 by either pay-success
     * callback.
     */
    private static int curAmount = 0;

    public static void payOrder(String productId, long roleId, String server, String rolename, int level, int amount, String orderNo, int store) {
        // The amount is recorded before pay is called, so it is already set when a success
        // callback resets it. The game's orderNo travels as the out order number.
        curAmount = amount;
        Payment pay = new Payment();
        pay.setAmount(amount);
        pay.setProductId(productId);
        pay.setRoleId(roleId);
        pay.setServer(server);
        pay.setLevel(level);
        pay.setRolename(rolename);
        pay.setOutOrderNo(orderNo);
        HZPlatform.getInstance().pay(_activity, pay);
    }

    public static String getPaymentPrice(String productId) {
        // The price is fetched twice, once for the log line and once for the return value.
        HZSDKLog.d("价格:" + productId + "--" + HZPlatform.getInstance().getPaymentPrice(productId));
        return HZPlatform.getInstance().getPaymentPrice(productId);
    }

    public static void openUserCenter(long roleId, String server, String rolename, int vip, int level, String jsonString) {
        HZPlatform.getInstance().showAccountCenter(jsonString);
    }

    public static void shareGame(String title, String body, String url, Bitmap bitmap, IShareCallBack callBack) {
        ShareParams params = new ShareParams();
        params.setTitle(title);
        params.setText(body);
        params.setBitmap(bitmap);
        params.setUrl(url);
        // The wrapper shows a success or failure toast and forwards the result only when callBack
        // is non-null; a null callBack gets neither. Both calls in ShareHelper pass non-null
        // callbacks, so those always show the toast.
        HZShare.getInstance().share(params, new IShareCallBack() {
            @Override
            public void onShareResult(boolean success) {
                if (callBack != null) {
                    if (success) {
                        ToastUtil.showToast(_activity, _activity.getString(R.string.share_success));
                    } else {
                        ToastUtil.showToast(_activity, _activity.getString(R.string.share_fail));
                    }
                    callBack.onShareResult(success);
                }
            }
        });
    }

    public static String getLanguage() {
        String langStr = HZPlatform.getInstance().getAppLanguage();
        HZSDKLog.d("lang:" + langStr);
        return langStr;
    }

    public static void setAppLanguage(String language) {
        AppController.getInstance().setAppLanguage(_activity, language);
    }

    public static void reportRole(long gameRoleId, String serverID, String gameRoleName, String reportName, String content) {
        HZSDKLog.d("gameRoleId:" + gameRoleId + " serverId:" + serverID + " gameRoleName:" + gameRoleName + " reportRoleName:" + reportName + " content:" + content);
        ReportRole reportRole = new ReportRole();
        reportRole.setContent(content);
        reportRole.setGameRoleId(gameRoleId);
        reportRole.setServerId(serverID);
        reportRole.setRolename(gameRoleName);
        reportRole.setReportRoleName(reportName);
        HZPlatform.getInstance().reportRole(reportRole);
    }

    /**
     * Every outcome is reported through httpGetCallBack(success, key, body). An empty url or key
     * fails at once without any request.
     */
    public static void httpGet(String key, String url) {
        MainActivity mainActivity = ((MainActivity) _activity);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            NetworkUtils.getHttp(url, new NetworkUtils.Callback() {
                @Override
                public void onResponse(JSONObject jsonObject) throws Exception {
                    // A null response counts as a failure and is reported with a null body.
                    if (jsonObject == null) {
                        HZSDKLog.d("版本号请求失败");
                        mainActivity.httpGetCallBack(false, key, null);
                        return;
                    }
                    try {
                        mainActivity.httpGetCallBack(true, key, jsonObject.toString());
                    } catch (Exception e) {
                        // If forwarding the success throws, for example inside httpGetCallBack
                        // itself, the same key is reported again as a failure with a null body.
                        mainActivity.httpGetCallBack(false, key, null);
                    }
                }
            });
        } else {
            mainActivity.httpGetCallBack(false, key, null);
        }
    }

    public static Boolean isTest() {
        return false;
    }

    public static void videoAds() {
        // Only the reward reaches the game, as a JS call to "videoComplete" with true; opening the
        // ad does nothing.
        HZAds.getInstance().showRewardVideo(new IAdsCallBack() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onRewarded() {
                MainActivity.getInstance().callJS("videoComplete", true);
            }
        });
    }

    private static Map<Integer, String> inAppSKUS;

    public static void initInAppList() {
    }
}
