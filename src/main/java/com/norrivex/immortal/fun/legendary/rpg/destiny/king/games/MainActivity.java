/*
 * Single activity that shows a loading text over the game web view, starts the platform SDK and
 * voice helpers, and logs in; a successful login then loads the game page. A static instance set
 * in onCreate lets other classes reach the activity and its resources, so the static getters fail
 * before onCreate. Answers for the page go back through callJS, which quotes strings and runs the
 * call on the UI thread. Permission and activity results are passed on to the share helper and the
 * web view.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb.GameWebView;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme.GMEHelper;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme.VoiceMessage;

import org.json.JSONObject;

/**
 * Hosts the game's web view and the loading page; the platform SDK and the page reach the app
 * through it.
 */
public class MainActivity extends Activity {
    /**
     * Holds the last activity to run onCreate; getInstance and the static getters read it.
     */
    private static MainActivity instance;

    private GameWebView gameWebView;
    private TextView loadingText;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the init calls below, so anything they reach can already use getInstance.
        instance = this;
        setContentView(R.layout.activity_main);
        gameWebView = findViewById(R.id.game_web_view);
        loadingText = findViewById(R.id.loading_text);
        // The loading text is visible before login starts; loginSuccess then loads the game
        // underneath it.
        showLoadPage();
        SdkHelper.init(this);
        GMEHelper.init(this);
        // Login runs only after both inits. The page is loaded only when loginSuccess is called.
        SdkHelper.login();
    }

    public void loginSuccess(String uid) {
        gameWebView.loadGame();
    }

    public void reloadGame() {
        gameWebView.loadGame();
    }

    /**
     * Puts the loading text back and logs in again; when that login succeeds, loginSuccess loads
     * the game anew.
     */
    public void onSwitchAccount() {
        showLoadPage();
        SdkHelper.login();
    }

    public static String getGameUrl() {
        return instance.getString(R.string.game_url);
    }

    /**
     * Falls back to an empty PackageInfo when the lookup throws, so versionName is then null and
     * versionCode is 0.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private void showLoadPage() {
        setLoadingText(getString(R.string.loading_text1));
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike removeLoadPage, this is not posted to the UI thread, so callers must already be on
     * it.
     */
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void removeLoadPage() {
        // Posted to the UI thread, so it may be called from any thread.
        runOnUiThread(() -> loadingText.setVisibility(View.GONE));
    }

    /** Calls the page's global function name with value: a string as a JS string, else as it is. */
    public void callJS(String name, Object value) {
        // For the value "hi", arg becomes "\"hi\"" and the call is name("hi"). For true, as
        // shareResult sends, the call is name(true). A String that holds JSON reaches the page as
        // a JS string, not as an object.
        String arg = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        runOnUiThread(() -> gameWebView.evaluateJavascript(name + "(" + arg + ")", null));
    }

    /**
     * Packs the result into a JSON object and sends its text through callJS, so the page gets one
     * quoted JSON string to parse. Errors from put are only printed.
     */
    public void httpGetCallBack(boolean success, String key, String data) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", success);
            result.put("key", key);
            result.put("data", data);
            callJS("httpGetCallBack", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareResult(boolean success) {
        callJS("shareResult", success);
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * OK ends the whole process with System.exit; Cancel does nothing and the dialog just closes.
     */
    public void tipsQuickGame() {
        GameDialog.showConfirmDialog(this, getString(R.string.quit_tips), new GameDialog.GameAlertDialogInterface() {
            @Override
            public void onClickOkHandler() {
                System.exit(0);
            }

            @Override
            public void onClickCancelHandler() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code goes to both ShareHelper and the web view, since nothing here filters
        // by code.
        ShareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        gameWebView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the voice message singleton before the activity is torn down.
        VoiceMessage.getInstance().onDestroy();
        super.onDestroy();
    }
}
