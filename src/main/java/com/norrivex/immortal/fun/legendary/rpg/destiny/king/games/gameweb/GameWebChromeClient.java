/*
 * Bridges the game page to native code. The page calls prompt() with a command name as the message
 * and a payload, often JSON, as the default value, and onJsPrompt runs the matching SDK, platform
 * or activity action and sends a string back to the page. Alerts become native dialogs, and load
 * progress drives the loading text. It also runs the image picker for file inputs: the WebView
 * callback is stored, storage permission is checked, a chooser activity starts, and results that
 * GameWebView forwards answer the stored callback and then clear it.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sytavel.hzcommon.base.IReviewHandler;
import com.sytavel.hzcommon.utils.PermissionsUtil;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.plugin.HZReview;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.AnalyticsController;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.GameDialog;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.MainActivity;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.R;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.SdkHelper;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.ShareHelper;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme.VoiceMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds at most one pending file-chooser callback of each kind, from the start of the chooser
 * until a forwarded activity or permission result answers it.
 */
public class GameWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //网页加载进度
        MainActivity.getInstance().setLoadingText(MainActivity.getInstance().getString(R.string.loading_text2) + " " + newProgress + "%");
        // Earlier calls show the loading_text2 string plus the percentage, e.g. "… 45%"; at 100
        // that is replaced by the loading_text3 string.
        if (newProgress == 100) {
            MainActivity.getInstance().setLoadingText(MainActivity.getInstance().getString(R.string.loading_text3));
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        try {
            // The dialog is posted to the UI thread and the result is confirmed right after, so
            // the page's alert() returns without waiting for the user to dismiss the dialog.
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameDialog.showAlertDialog(MainActivity.getInstance(), message);
                }
            });
            result.confirm();//用户处理确认
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells WebView the alert is handled, so it shows no dialog of its own.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.d("LC", "onJsPrompt message:" + message + " defaultValue:" + defaultValue);
        try {
            // Default reply; a command that never assigns resultValue, such as httpGet, answers
            // "true".
            String resultValue = "true";
            // -1 marks an unknown message, which lands in the default branch of the second switch.
            int actionCode = -1;
            // A null message throws here, and the catch cancels the prompt.
            switch (message) {
                case "RemoveLoadPage":
                    actionCode = 0;
                    break;
                case "SDKInitPaymentsSubs":
                    actionCode = 1;
                    break;
                case "SDKPayOrder":
                    actionCode = 2;
                    break;
                case "SDKStatistics":
                    actionCode = 3;
                    break;
                case "SDKReport":
                    actionCode = 4;
                    break;
                case "SDKLog":
                    actionCode = 5;
                    break;
                case "GoToUrl":
                    actionCode = 6;
                    break;
                case "getSdkUserId":
                    actionCode = 7;
                    break;
                case "getVersionName":
                    actionCode = 8;
                    break;
                case "getVersionCode":
                    actionCode = 9;
                    break;
                case "SDKLogAnalytics":
                    actionCode = 10;
                    break;
                case "FBLogAnalytics":
                    actionCode = 11;
                    break;
                case "SDKOpenUserCenter":
                    actionCode = 12;
                    break;
                case "ShareGame":
                    actionCode = 13;
                    break;
                case "SavePhoto":
                    actionCode = 14;
                    break;
                case "SDKGetPrice":
                    actionCode = 15;
                    break;
                case "SDKUpdateLang":
                    actionCode = 16;
                    break;
                case "refreshGame":
                    actionCode = 17;
                    break;
                case "tipsQuickGame":
                    actionCode = 18;
                    break;
                case "quickGame":
                    actionCode = 19;
                    break;
                case "ReportError":
                    actionCode = 20;
                    break;
                case "ReportRole":
                    actionCode = 21;
                    break;
                case "httpGet":
                    actionCode = 22;
                    break;
                case "pickImage":
                    actionCode = 23;
                    break;
                case "SDKVideoAds":
                    actionCode = 24;
                    break;
                case "SDKSubmitScore":
                    actionCode = 25;
                    break;
                case "SDKShowLeaderBoard":
                    actionCode = 26;
                    break;
                case "SDKUnlockAchievements":
                    actionCode = 27;
                    break;
                case "SDKIncrementAchievements":
                    actionCode = 28;
                    break;
                case "SDKShowAchievements":
                    actionCode = 29;
                    break;
                case "SDKShowReview":
                    actionCode = 30;
                    break;
                case "GMEOpen":
                    actionCode = 31;
                    break;
                case "ChangeGameId":
                    actionCode = 32;
                    break;
            }
            // JSON payloads are read with getString/getLong/getInt, which throw on a missing or
            // mistyped key; the catch then cancels, so prompt() returns null in the page.
            switch (actionCode) {
                case 0:
                    MainActivity.getInstance().removeLoadPage();
                    resultValue = "";
                    break;
                case 1://初始化商品和订阅
                    // Only the values of the productIds and subsIds objects are passed on, e.g.
                    // {"productIds":{"a":"gem1"},"subsIds":{}} gives ["gem1"] and an empty array;
                    // HashMap order is not kept, and a non-string value makes toArray throw
                    // ArrayStoreException.
                    JSONObject paymentsObj = new JSONObject(defaultValue);
                    Map<String, Object> productIds = new HashMap<>();
                    Iterator<String> productKeys = paymentsObj.getJSONObject("productIds").keys();
                    while (productKeys.hasNext()) {
                        String key = productKeys.next();
                        productIds.put(key, paymentsObj.getJSONObject("productIds").get(key));
                    }
                    Map<String, Object> subsIds = new HashMap<>();
                    Iterator<String> subsKeys = paymentsObj.getJSONObject("subsIds").keys();
                    while (subsKeys.hasNext()) {
                        String key = subsKeys.next();
                        subsIds.put(key, paymentsObj.getJSONObject("subsIds").get(key));
                    }
                    SdkHelper.initPayments(productIds.values().toArray(new String[0]),
                            subsIds.values().toArray(new String[0]));
                    resultValue = "";
                    break;
                case 2://下单支付
                    JSONObject orderObj = new JSONObject(defaultValue);
                    // All eight fields must be present in the payload, or the whole order is
                    // rejected through the catch.
                    SdkHelper.payOrder(orderObj.getString("productId"), orderObj.getLong("gameRoleId"),
                            orderObj.getString("serverId"), orderObj.getString("roleName"),
                            orderObj.getInt("gameRoleLevel"), orderObj.getInt("amount"), orderObj.getString("outOrderNo"),
                            orderObj.getInt("inappId"));
                    resultValue = "";
                    break;
                case 3://更新角色信息
                    JSONObject roleObj = new JSONObject(defaultValue);
                    // isLogin is sent as an int, not a boolean.
                    SdkHelper.updateRoleInfoWith(roleObj.getLong("gameRoleId"), roleObj.getString("serverId"),
                            roleObj.getString("roleName"), roleObj.getInt("vipLevel"), roleObj.getInt("roleLevel"),
                            roleObj.getInt("isLogin"));
                    resultValue = "";
                    break;
                case 4:
                    // Uses only the payload's eventName field, unlike SDKLogAnalytics, which logs
                    // the raw payload.
                    AnalyticsController.logAnalytics(new JSONObject(defaultValue).getString("eventName"));
                    resultValue = "";
                    break;
                case 5:
                    resultValue = "";
                    break;
                case 6://打开外部浏览器
                    // The event is logged even when no URL is given.
                    AnalyticsController.logAnalytics("go_update");
                    if (!TextUtils.isEmpty(defaultValue)) {
                        MainActivity.getInstance().openUrl(defaultValue);
                    }
                    resultValue = "";
                    break;
                case 7:
                    resultValue = SdkHelper.getUID();
                    break;
                case 8:
                    resultValue = MainActivity.getVersionName();
                    break;
                case 9:
                    // The numeric code is turned into text, since a prompt reply is a string.
                    resultValue = Integer.toString(MainActivity.getVersionCode());
                    break;
                case 10:
                    // The raw payload string is the event name.
                    AnalyticsController.logAnalytics(defaultValue);
                    resultValue = "";
                    break;
                case 12://打开用户中心
                    JSONObject userCenterObj = new JSONObject(defaultValue);
                    SdkHelper.openUserCenter(userCenterObj.getLong("gameRoleId"), userCenterObj.getString("serverId"),
                            userCenterObj.getString("roleName"), userCenterObj.getInt("vipLevel"), userCenterObj.getInt("roleLevel"), userCenterObj.getString("params"));
                    resultValue = "";
                    break;
                case 13://画面分享
                    // The whole parsed object goes to ShareHelper.
                    ShareHelper.snapshotShare(new JSONObject(defaultValue));
                    resultValue = "";
                    break;
                case 14://保存图片到相册
                    ShareHelper.savePhoto(defaultValue);
                    resultValue = "";
                    break;
                case 15:
                    // The payload is passed as is, and the returned price string becomes the
                    // page's reply.
                    resultValue = SdkHelper.getPaymentPrice(defaultValue);
                    break;
                case 16:
                    SdkHelper.setAppLanguage(defaultValue);
                    resultValue = "";
                    break;
                case 17:
                    MainActivity.getInstance().reloadGame();
                    resultValue = "";
                    break;
                case 18:
                    MainActivity.getInstance().tipsQuickGame();
                    resultValue = "";
                    break;
                case 19:
                    // Ends the process, so this prompt is never answered.
                    System.exit(0);
                    resultValue = "";
                    break;
                case 20:
                    resultValue = "";
                    break;
                case 21://推送服务器
                    JSONObject reportRoleObj = new JSONObject(defaultValue);
                    // roleId is read as a long; the other four fields are strings.
                    SdkHelper.reportRole(reportRoleObj.getLong("roleId"),reportRoleObj.getString("server"),
                            reportRoleObj.getString("roleName"),reportRoleObj.getString("reportRole"),reportRoleObj.getString("content"));
                    resultValue = "";
                    break;
                case 22://接受服务器消息
                    JSONObject httpGetObj = new JSONObject(defaultValue);
                    // The key and url go to SdkHelper.httpGet; resultValue is left as "true".
                    SdkHelper.httpGet(httpGetObj.getString("key"), httpGetObj.getString("url"));
                    break;
                case 23:
                    break;
                case 24:
                    SdkHelper.videoAds();
                    resultValue = "";
                    break;
                case 25:
                    JSONObject scoreObj = new JSONObject(defaultValue);
                    // The score is read as a long.
                    HZPlatform.getInstance().submitLeaderboard(scoreObj.getString("leaderboardId"), scoreObj.getLong("score"));
                    resultValue = "";
                    break;
                case 26:
                    JSONObject leaderboardObj = new JSONObject(defaultValue);
                    HZPlatform.getInstance().showLeaderboard(leaderboardObj.getString("leaderboardId"));
                    resultValue = "";
                    break;
                case 27:
                    JSONObject unlockObj = new JSONObject(defaultValue);
                    HZPlatform.getInstance().unlockAchievements(unlockObj.getString("achievementId"));
                    resultValue = "";
                    break;
                case 28:
                    JSONObject incrementObj = new JSONObject(defaultValue);
                    // The increment is read as an int.
                    HZPlatform.getInstance().incrementAchievements(incrementObj.getString("achievementId"), incrementObj.getInt("value"));
                    resultValue = "";
                    break;
                case 29:
                    HZPlatform.getInstance().showAchievements();
                    resultValue = "";
                    break;
                case 30:
                    // Only onGotoStore acts, opening the payload as a URL when it is non-empty;
                    // the other two callbacks do nothing.
                    HZReview.getInstance().review(new IReviewHandler() {
                        @Override
                        public void onReviewSuccess() {
                        }

                        @Override
                        public void onReviewCheck() {
                        }

                        @Override
                        public void onGotoStore() {
                            if (!TextUtils.isEmpty(defaultValue)) {
                                MainActivity.getInstance().openUrl(defaultValue);
                            }
                        }
                    });
                    resultValue = "";
                    break;
                case 31:
                    // Replies "1" with no other action.
                    resultValue = "1";
                    break;
                case 32:
                    // The payload must be a decimal integer string; otherwise
                    // NumberFormatException reaches the catch and the prompt is cancelled.
                    SdkHelper.changeGameId(Integer.valueOf(defaultValue));
                    resultValue = "";
                    break;
                default:
                    // Messages starting with GmeVoice pass their name and payload to VoiceMessage;
                    // any other unmatched message only gets "".
                    if (message.startsWith("GmeVoice")) {
                        //专门监听GmeVoice开头的事件
                        VoiceMessage.getInstance().handlerGameEvent(message, defaultValue);
                    }
                    resultValue = "";
            }
            // Sends the reply string back as the page's prompt() return value.
            result.confirm(resultValue);

        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling makes prompt() return null in the page.
            result.cancel();
        }
        // Always true, so WebView never shows its own prompt dialog.
        return true;
    }

    /**
     * onActivityResult and onRequestPermissionResult act only on these request codes, so the
     * activity must forward results that carry them.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 7999;
    public static final int REQUEST_CODE_ADDRESS = 7998;

    /**
     * Pending single-Uri callback from openFileChooser; it is answered once, then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; it is answered once, then set to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Each overload stores the callback and starts the same picker; accept type and capture are
     * ignored, and images are always requested.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        uploadMessage = valueCallback;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    /**
     * Returning true commits to answering uploadMsg later; fileChooserParams are ignored.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = uploadMsg;
        openImageChooserActivity();
        return true;
    }

    /**
     * Without write-storage permission, it requests it, and the flow resumes in
     * onRequestPermissionResult; otherwise the picker opens now.
     */
    private void openImageChooserActivity() {
        if (!PermissionsUtil.hasPermissions(MainActivity.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermissions(MainActivity.getInstance(), GameWebChromeClient.REQUEST_CODE_ADDRESS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            openImageChooserActivityIntent();
        }
    }

    private void openImageChooserActivityIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        MainActivity.getInstance().startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Answering null releases WebView's pending chooser; because of the else-if, only one of the
     * two callbacks is answered per call.
     */
    private void openImageFailed() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * A chooser result completes the pending callback; any other request code forwarded here
     * cancels a pending chooser instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Null when the user cancelled or the picker returned no intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select pickers return each chosen URI as a clip data item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces the clip-data list, so a picker that returns
                    // both gives a single result.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                // Null (cancel or no data) tells WebView no file was chosen.
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        } else {
            openImageFailed();
        }
    }

    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_ADDRESS) {
            // Only the first grant result is checked; the picker opens if write storage was among
            // the requested permissions, and a denial or empty result cancels the chooser.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openImageChooserActivityIntent();
                        break;
                    }
                }
            } else {
                openImageFailed();
            }
        }
    }
}
