/*
 * Robolectric tests for start-up and the web view's behaviour. They cover the loading text and its
 * progress states, the query string of the game URL, and the bridge calls for version, browser,
 * HTTP and quit. Further tests cover load-error retries, alerts, a lost render process, bundled
 * resources served from assets, the file chooser's permission and result flow, and clearing web
 * caches. Several tests load about:blank first, so a later reload shows up in lastUrl.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb.GameWebChromeClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppHarness {

    private TextView loading() {
        return activity.findViewById(R.id.loading_text);
    }

    @Test
    public void startShowsLoadingAndLoadsGameWithItsParameters() {
        assertEquals(activity.getString(R.string.loading_text1), loading().getText().toString());
        String url = lastUrl();
        // The URL starts with game_url followed by androidCode=1&v=. It then ends with channel,
        // lang, gameId=1 and serverRegion=1, in that order.
        assertTrue(url, url.startsWith(activity.getString(R.string.game_url) + "?androidCode=1&v="));
        assertTrue(url, url.matches(".*&channel=official&lang=\\w+&gameId=1&serverRegion=1$"));
        // A non-empty user id shows the launch login has already finished.
        assertFalse(prompt("getSdkUserId", "").isEmpty());
    }

    @Test
    public void progressShowsLoadingTextAndRemoveLoadPageHidesIt() {
        // Below 100 the text is loading_text2 with the percent, for example "… 42%"; at 100 it
        // becomes loading_text3. RemoveLoadPage answers an empty string and hides the text.
        chrome().onProgressChanged(webView, 42);
        assertEquals(activity.getString(R.string.loading_text2) + " 42%", loading().getText().toString());
        chrome().onProgressChanged(webView, 100);
        assertEquals(activity.getString(R.string.loading_text3), loading().getText().toString());
        assertEquals("", prompt("RemoveLoadPage", ""));
        assertEquals(View.GONE, loading().getVisibility());
    }

    @Test
    public void versionNameAndCodeComeFromThePackage() {
        // Both values come from the test build's package and are returned as strings: versionName
        // 1.0.0 and versionCode 1.
        assertEquals("1.0.0", prompt("getVersionName", ""));
        assertEquals("1", prompt("getVersionCode", ""));
    }

    @Test
    public void goToUrlOpensTheBrowserAndRefreshGameReloads() {
        prompt("GoToUrl", "https://example.org/update");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/update"), browser.getData());
        // A blank page first, so the reload by refreshGame shows up as a new game URL.
        webView.loadUrl("about:blank");
        prompt("refreshGame", "");
        assertTrue(lastUrl().contains("gameId=1"));
    }

    @Test
    public void httpGetAnswersThePageWithTheJsonOrFalse() throws Exception {
        // A local server on a free port answers /notice with a small JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notice", exchange -> {
            byte[] body = "{\"notice\":\"hi\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notice";
            prompt("httpGet", "{\"key\":\"notice\",\"url\":\"" + url + "\"}");
            // The GET runs on its own thread, so this waits up to 250 x 20 ms = 5 s for the
            // callback to reach the page.
            for (int i = 0; i < 250 && lastJs() == null; i++) {
                Thread.sleep(20);
            }
            assertTrue(lastJs(), lastJs().startsWith("httpGetCallBack("));
            // callJS quotes the JSON text, so its inner quotes appear escaped, as in
            // \"success\":true.
            assertTrue(lastJs(), lastJs().contains("\\\"success\\\":true") && lastJs().contains("notice") && lastJs().contains("hi"));
        } finally {
            server.stop(0);
        }
        // An empty URL makes the request fail, and the page is still answered, with success false.
        prompt("httpGet", "{\"key\":\"notice\",\"url\":\"\"}");
        assertTrue(lastJs(), lastJs().contains("\\\"success\\\":false"));
    }

    @Test
    public void loadErrorsRetryTwiceThenToastAndDialog() throws Exception {
        String gameUrl = lastUrl();
        // With no active network, the errors below cannot be blamed on a connection that comes
        // back.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        webView.loadUrl("about:blank");
        // The first two errors on the game URL only schedule a reload. After waiting 2.3 s and
        // idling, the game URL is loaded again and no dialog has appeared.
        client().onReceivedError(webView, request(gameUrl), null);
        client().onReceivedError(webView, request(gameUrl), null);
        Thread.sleep(2300);
        idle();
        assertTrue(lastUrl().contains("gameId="));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The third error gives up. It toasts app_net_fail_text and shows an OK-only dialog with
        // app_net_fail_text2, whose OK loads the game again.
        client().onReceivedError(webView, request(gameUrl), null);
        assertEquals(activity.getString(R.string.app_net_fail_text), toast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_net_fail_text2), shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        webView.loadUrl("about:blank");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(lastUrl().contains("gameId="));
    }

    @Test
    public void jsAlertShowsDialogAndRenderProcessGoneRemovesTheView() {
        // A page alert shows its message in a native dialog.
        chrome().onJsAlert(webView, lastUrl(), "Server closed", new JsResult(r -> { }));
        idle();
        assertEquals("Server closed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        FrameLayout parent = (FrameLayout) webView.getParent();
        // After a lost render process the web view is detached from its parent.
        client().onRenderProcessGone(webView, null);
        assertEquals(-1, parent.indexOfChild(webView));
    }

    @Test
    public void tipsQuickGameAsksToQuit() {
        prompt("tipsQuickGame", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_tips), shadowOf(dialog).getMessage().toString());
        // Cancel only closes the dialog; the process keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bundledResourcesAreServedFromAssetsElseTheNetwork() throws Exception {
        // default.res.json with v=12 is served from assets as JSON, with or without an extra
        // query. v=2000000077 and a file that is not bundled both return null, so the web view
        // loads them itself.
        WebResourceResponse json = client().shouldInterceptRequest(webView,
                request("http://localhost:8080/game/resource/default.res.json?v=12"));
        assertEquals("application/json", json.getMimeType());
        assertTrue(new String(json.getData().readAllBytes()).contains("resources"));
        assertEquals("application/json", client().shouldInterceptRequest(webView,
                request("http://localhost:8080/game/resource/default.res.json?v=12&lang=en")).getMimeType());
        assertNull(client().shouldInterceptRequest(webView, request("http://localhost:8080/game/resource/default.res.json?v=2000000077")));
        assertNull(client().shouldInterceptRequest(webView, request("http://localhost:8080/game/resource/missing.png")));
    }

    @Test
    public void fileChooserAsksForStorageThenOpensTheImageChooser() {
        Uri[][] chosen = new Uri[1][];
        // Opening the chooser first requests storage with REQUEST_CODE_ADDRESS. On grant the image
        // chooser starts for FILE_CHOOSER_RESULT_CODE, and the picked URI reaches the page's
        // callback through onActivityResult.
        chrome().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        assertEquals(GameWebChromeClient.REQUEST_CODE_ADDRESS, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(GameWebChromeClient.REQUEST_CODE_ADDRESS,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameWebChromeClient.FILE_CHOOSER_RESULT_CODE, chooser.requestCode);

        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);
    }

    @Test
    public void clearWebViewCacheDeletesDatabasesAndCacheFolders() throws Exception {
        // Creates a database and files under webcache and webviewCache; clearWebViewCache must
        // delete the database and both folders.
        activity.openOrCreateDatabase("webview.db", 0, null).close();
        File appCache = new File(activity.getFilesDir(), "webcache/data");
        File webCache = new File(activity.getCacheDir(), "webviewCache/data");
        assertTrue(appCache.getParentFile().mkdirs() && appCache.createNewFile());
        assertTrue(webCache.getParentFile().mkdirs() && webCache.createNewFile());
        webView.clearWebViewCache();
        assertFalse(activity.getDatabasePath("webview.db").exists());
        assertFalse(appCache.getParentFile().exists());
        assertFalse(webCache.getParentFile().exists());
    }
}
