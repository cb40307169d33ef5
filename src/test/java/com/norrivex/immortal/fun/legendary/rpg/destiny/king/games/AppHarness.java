/*
 * Base for the app's Robolectric tests. Before each test it builds and fully starts MainActivity,
 * then drives the game web view through the shadows of its chrome and view clients. Page calls go
 * through onJsPrompt with a fresh JsPromptResult. The helpers idle the main looper before reading
 * results, so work posted with runOnUiThread or a main-looper Handler has already run.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;

import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb.GameWebChromeClient;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb.GameWebView;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb.GameWebViewClient;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Launches MainActivity and talks to it as the game page does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    protected MainActivity activity;
    protected GameWebView webView;

    @Before
    public void launch() {
        // setup carries the activity through create, start and resume, so onCreate, with its SDK
        // init and login, has run before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.game_web_view);
    }

    protected GameWebChromeClient chrome() {
        return (GameWebChromeClient) shadowOf(webView).getWebChromeClient();
    }

    protected GameWebViewClient client() {
        return (GameWebViewClient) shadowOf(webView).getWebViewClient();
    }

    /** Sends prompt(message, value) from the page and returns the app's answer. */
    protected String prompt(String message, String value) {
        // The listener is empty; the answer is read back from the result itself, not from a
        // callback.
        JsPromptResult result = new JsPromptResult(r -> { });
        chrome().onJsPrompt(webView, lastUrl(), message, value, result);
        // Idles so that UI work posted while handling the prompt runs before the answer is read.
        idle();
        return result.getStringResult();
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idles first so that evaluateJavascript calls posted by callJS are recorded; null if none has
     * run.
     */
    protected String lastJs() {
        idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    protected String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected String toast() {
        idle();
        // Text of the latest toast shown in the whole test, not only one from the last call.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * True if any log line under tag contains text as a substring.
     */
    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * A fixed main-frame GET with no redirect, gesture or headers, for calling the view client
     * directly.
     */
    protected static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
