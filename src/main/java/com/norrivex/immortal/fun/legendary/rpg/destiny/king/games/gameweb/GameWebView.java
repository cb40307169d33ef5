/*
 * Configures a WebView for the game page, with JavaScript, DOM storage and database storage on,
 * and installs GameWebViewClient and GameWebChromeClient. loadGame builds the game URL with app
 * parameters. Activity and permission results reach the chrome client's file chooser through the
 * two forwarding methods. clearWebViewCache removes the database directory that initWebView sets,
 * along with the WebView cache files.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.AnalyticsController;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.GameConfig;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.MainActivity;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.SdkHelper;

import java.io.File;
import java.util.Date;

/**
 * 加载游戏显示
 */
public class GameWebView extends WebView {
    /**
     * Suffix shared by setDatabasePath and clearWebViewCache, so clearing removes the same
     * directory that was configured.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private Context context;

    /**
     * Kept so activity and permission results can be forwarded to the file chooser.
     */
    private GameWebChromeClient mWebChromeClient;


    public GameWebView(Context context) {
        super(context);

        this.context = context;
        this.initWebView();
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.initWebView();
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.initWebView();
    }

    /**
     * Called by every constructor after super, so all inflation paths get the same settings and
     * clients.
     */
    private void initWebView() {

        Log.i("tag","initWebView");

        this.setBackgroundColor(Color.parseColor("#000000"));
        WebSettings webSettings = this.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Database files go under the app files directory plus "/webcache".
        webSettings.setDatabasePath(context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);

        mWebChromeClient = new GameWebChromeClient();
        this.setWebViewClient(new GameWebViewClient());
        this.setWebChromeClient(mWebChromeClient);
    }

    /**
     * Drops the last three digits of the millisecond string, e.g. 12345678 ms gives 12345; a null
     * date or anything under 1000 ms gives 0.
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    public void loadGame() {
        String gameUrl = MainActivity.getGameUrl();
        // If the URL already has a channel query, it only appends with "&" and adds no channel;
        // otherwise it starts the query with "?" and adds GameConfig.channel.
        if (gameUrl.indexOf("?channel") > -1) {
            // v is the current time in seconds, so the URL differs from one second to the next;
            // androidCode and serverRegion are fixed at 1.
            this.loadUrl(gameUrl + "&androidCode=" + 1 + "&v=" + getSecondTimestamp(new Date()) + "&lang=" + SdkHelper.getLanguage() + "&gameId=" + GameConfig.gameId + "&serverRegion=" + 1);
        } else {
            this.loadUrl(gameUrl + "?androidCode=" + 1 + "&v=" + getSecondTimestamp(new Date()) + "&channel=" + GameConfig.channel + "&lang=" + SdkHelper.getLanguage() + "&gameId=" + GameConfig.gameId + "&serverRegion=" + 1);
        }
        AnalyticsController.logAnalytics("load_index_html");
    }

    public void clearWebViewCache() {
        try {
            // Failures deleting the databases are only printed, and the directory cleanup still
            // runs.
            this.context.deleteDatabase("webview.db");
            this.context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        Log.e("", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes children first, because File.delete does not remove a non-empty directory.
     */
    public void deleteFile(File file) {
        Log.i("", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Forwards to the chrome client so a pending image chooser can continue after a permission
     * request.
     */
    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        this.mWebChromeClient.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards to the chrome client so the picker's result, or any other request code, answers the
     * pending chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }
}
