/*
 * Robolectric tests for the page's platform calls. Each test sends a prompt with a JSON or plain
 * value, then checks one of several outcomes: what reaches the platform SDK, seen through its log
 * tag; what the page gets back; or which intent, toast or saved file follows. Answers such as
 * prices and user ids come back as the prompt's string result, while share results arrive as a
 * later JavaScript call.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JsPromptResult;

import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzplatform.HZPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlatformTest extends AppHarness {
    /**
     * Role fields without braces, so tests can wrap them with extra fields such as isLogin or
     * params.
     */
    private static final String ROLE = "\"gameRoleId\":7,\"serverId\":\"s1\",\"roleName\":\"Ann\",\"vipLevel\":2,\"roleLevel\":30";

    /**
     * The SDK logs each call with its arguments under this tag, so log text shows what the app
     * passed.
     */
    private static boolean sdkLogged(String text) {
        return logged(HZSDKLog.TAG, text);
    }

    /**
     * A real 4x4 PNG as a data URI, so the share and save paths get bytes that decode as an image.
     */
    private static String pngDataUri() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void statisticsUpdateOrLogInTheRole() {
        // With isLogin 0 the role is only updated. With isLogin 1 it is logged in. The log maps
        // gameRoleId to roleId, serverId to server and roleName to rolename.
        prompt("SDKStatistics", "{" + ROLE + ",\"isLogin\":0}");
        assertTrue(sdkLogged("updateRole roleId=7 server=s1 rolename=Ann vip=2 level=30"));
        assertFalse(sdkLogged("loginRole"));
        prompt("SDKStatistics", "{" + ROLE + ",\"isLogin\":1}");
        assertTrue(sdkLogged("loginRole roleId=7"));
    }

    @Test
    public void payOrderAnswersUnpaid() {
        prompt("SDKPayOrder", "{\"productId\":\"gem1\",\"gameRoleId\":7,\"serverId\":\"s1\",\"roleName\":\"Ann\","
                + "\"gameRoleLevel\":30,\"amount\":600,\"outOrderNo\":\"o-1\",\"inappId\":1}");
        assertTrue(sdkLogged("pay productId=gem1 amount=600 order=o-1"));
        // The logged CODE_PAY_FAILED line shows the order ends as not paid.
        assertTrue(sdkLogged(HZPlatform.CODE_PAY_FAILED + "code="));
        JsPromptResult malformed = new JsPromptResult(r -> { });
        // An empty value is not valid JSON, so the prompt result is cancelled instead of
        // confirmed.
        chrome().onJsPrompt(webView, lastUrl(), "SDKPayOrder", "", malformed);
        assertTrue(shadowOf(malformed).wasCancelled());
    }

    @Test
    public void pricesAreKnownOnlyForInitialisedProducts() {
        // A known price stays hidden from the page until SDKGetPrice's product id is registered by
        // SDKInitPaymentsSubs. vip1 has no price set, so its answer stays empty even after init.
        HZPlatform.getInstance().setPaymentPriceForTest("gem1", "$0.99");
        assertEquals("", prompt("SDKGetPrice", "gem1"));
        prompt("SDKInitPaymentsSubs", "{\"productIds\":{\"1\":\"gem1\"},\"subsIds\":{\"2\":\"vip1\"}}");
        assertEquals("$0.99", prompt("SDKGetPrice", "gem1"));
        assertEquals("", prompt("SDKGetPrice", "vip1"));
    }

    @Test
    public void accountReportAndGameServicesReachThePlatform() {
        // params is a JSON string nested in the JSON request; the SDK log shows it unescaped as
        // {"tab":1}.
        prompt("SDKOpenUserCenter", "{" + ROLE + ",\"params\":\"{\\\"tab\\\":1}\"}");
        prompt("ReportRole", "{\"roleId\":7,\"server\":\"s1\",\"roleName\":\"Ann\",\"reportRole\":\"Bob\",\"content\":\"spam\"}");
        prompt("SDKSubmitScore", "{\"leaderboardId\":\"lb1\",\"score\":99}");
        prompt("SDKShowLeaderBoard", "{\"leaderboardId\":\"lb1\"}");
        prompt("SDKUnlockAchievements", "{\"achievementId\":\"a1\"}");
        prompt("SDKIncrementAchievements", "{\"achievementId\":\"a2\",\"value\":3}");
        prompt("SDKShowAchievements", "");
        assertTrue(sdkLogged("showAccountCenter {\"tab\":1}"));
        assertTrue(sdkLogged("reportRole gameRoleId=7 serverId=s1 rolename=Ann reportRoleName=Bob content=spam"));
        assertTrue(sdkLogged("submitLeaderboard lb1 score=99"));
        assertTrue(sdkLogged("showLeaderboard lb1"));
        assertTrue(sdkLogged("unlockAchievements a1"));
        assertTrue(sdkLogged("incrementAchievements a2 value=3"));
        assertTrue(sdkLogged("showAchievements"));
    }

    @Test
    public void showReviewOpensTheStorePage() {
        // The value is used as given as the store URI and opened with ACTION_VIEW.
        prompt("SDKShowReview", "market://details?id=game");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=game", store.getDataString());
    }

    @Test
    public void updateLangConfirmsAndTheNextLoadCarriesIt() {
        // The language is kept for later loads: refreshGame rebuilds the URL with lang=fr among
        // its parameters.
        prompt("SDKUpdateLang", "fr");
        assertEquals(activity.getString(R.string.lang_success), toast());
        prompt("refreshGame", "");
        assertTrue(lastUrl(), lastUrl().contains("&lang=fr&"));
    }

    @Test
    public void changeGameIdLogsInAgainAndReloadsWithTheNewId() {
        // Changing the id logs out, logs in again and reloads with gameId=7, and a user id exists
        // afterwards. A second activity also loads gameId=7, which shows the id was kept in
        // GameConfig's preferences.
        prompt("ChangeGameId", "7");
        assertTrue(sdkLogged("logout uid="));
        assertTrue(lastUrl(), lastUrl().contains("&gameId=7&"));
        assertFalse(prompt("getSdkUserId", "").isEmpty());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) next.findViewById(R.id.game_web_view)).getLastLoadedUrl().contains("&gameId=7&"));
    }

    @Test
    public void shareGameWithAnImageAnswersThePage() {
        // With an image the app calls shareResult(true) on the page, toasts share_success, and
        // starts a chooser around a PNG send intent. That intent's text is the text and the url
        // joined by one space.
        prompt("ShareGame", "{\"title\":\"Join\",\"text\":\"Play\",\"url\":\"https://game\",\"base64Img\":\"" + pngDataUri() + "\"}");
        assertEquals("shareResult(true)", lastJs());
        assertEquals(activity.getString(R.string.share_success), toast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals("Play https://game", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareGameWithoutAnImageOnlyToastsAndBadBytesShareNothing() {
        // With an empty image there is a toast and a chooser but no shareResult call. With bytes
        // that are not an image, no second toast appears and nothing is started.
        prompt("ShareGame", "{\"title\":\"Join\",\"text\":\"Play\",\"url\":\"https://game\",\"base64Img\":\"\"}");
        assertEquals(activity.getString(R.string.share_success), toast());
        assertNull(lastJs());
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        prompt("ShareGame", "{\"title\":\"Join\",\"text\":\"Play\",\"url\":\"https://game\",\"base64Img\":\"data:image/png;base64,AAECAw==\"}");
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePhotoAsksForStorageThenSavesOnGrant() {
        // The public pictures folder, which must be empty at the start.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The first save only requests storage with request code 100; nothing is written yet.
        prompt("SavePhoto", pngDataUri());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, pictures.list().length);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(storage);
        // The grant result passes through MainActivity to ShareHelper, which then writes the image
        // and toasts save_success.
        activity.onRequestPermissionsResult(100, storage, new int[]{0, 0});
        assertEquals(activity.getString(R.string.save_success), toast());
        assertEquals(1, pictures.list().length);
        // With permission already held, the next save writes at once.
        prompt("SavePhoto", pngDataUri());
        assertEquals(2, pictures.list().length);
    }
}
