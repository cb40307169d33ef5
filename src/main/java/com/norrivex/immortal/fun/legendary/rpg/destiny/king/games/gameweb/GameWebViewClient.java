/*
 * Configures how the game's WebView loads pages and reacts when loading fails. Every navigation
 * stays inside the same WebView, and each resource request is first offered to GameWebResHelper so
 * it can supply a replacement response. When the game page or main.min.js fails, the client
 * reports an analytics event. It then reloads the game after two seconds, up to two times. Later
 * failures show an alert instead. The retry count lives in checkFailCount, which only
 * onReceivedError reads and increments.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.utils.ToastUtil;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.AnalyticsController;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.GameDialog;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.MainActivity;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.NetworkUtils;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.R;

import java.util.Timer;
import java.util.TimerTask;

public class GameWebViewClient extends WebViewClient {

    /**
     * Number of delayed reloads already scheduled; nothing in this class resets it, so it counts
     * across reloads for the life of this client.
     */
    private int checkFailCount = 0;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every navigation inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HZSDKLog.d("加载开始 = " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // WebView calls this off the UI thread for every resource, so the analytics call and the
        // replacement lookup run once per request.
        String url = request.getUrl().toString();
        if (url.indexOf("main.min.js") > -1) {
            AnalyticsController.logAnalytics("load_main_code");
        }
        try {
            // A non-null replacement is served instead of the network response; a null result or
            // any exception falls through to the default network load.
            WebResourceResponse response = GameWebResHelper.getInstance().getReplacedWebResourceResponse(MainActivity.getInstance(), url);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Log.e("HomeWebView", "web content rendering process killed - resetting WebView: " + view.hashCode());
        if (view != null) {
            // Returning true tells WebView the crash was handled so the app is not killed; the
            // dead view is detached and destroyed because it cannot render again.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
                view.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        HZSDKLog.d("加载失败 =" + request.getUrl());
        String gameUrl = MainActivity.getGameUrl();
        // Only failures of the main game URL or of main.min.js trigger retries; errors for other
        // subresources are logged and otherwise ignored.
        if (request.getUrl().toString().indexOf(gameUrl) > -1 || request.getUrl().toString().indexOf("main.min.js") > -1) {

            if (request.getUrl().toString().indexOf(gameUrl) > -1) {
                AnalyticsController.logAnalytics("load_fail_index_html");
            }

            if (request.getUrl().toString().indexOf("main.min.js") > -1) {
                AnalyticsController.logAnalytics("load_fail_main_code");
            }

            // Example: the first two failures find the count at 0 and then 1, so each schedules a
            // reload; the third finds 2 and shows the dialog.
            if (checkFailCount >= 2) {
                // The extra toast appears only when no network connection is detected; the dialog
                // appears either way.
                if (NetworkUtils.getNetWorkType(MainActivity.getInstance()) == NetworkUtils.NETWORK_NONE) {
                    ToastUtil.showToast(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.app_net_fail_text));
                }
                GameDialog.showAlertDialogOnlyOk(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.app_net_fail_text2), new GameDialog.GameAlertDialogInterface() {
                    @Override
                    public void onClickOkHandler() {
                        MainActivity.getInstance().reloadGame();
                    }

                    @Override
                    public void onClickCancelHandler() {
                        // Dismissing the dialog through cancel ends the whole process instead of
                        // retrying.
                        System.exit(0);
                    }
                });
            } else {
                // Retry loading the game after a short delay
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the Timer's background thread after this
                        // single run.
                        timer.cancel();
                        // TimerTask runs on the Timer's own thread, so the reload is posted to the
                        // activity's UI thread.
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.getInstance().reloadGame();
                            }
                        });
                    }
                }, 2000);
                checkFailCount++;
            }
        }
    }
}
