/*
 * Checks two bridges. WeChat's entry activity, built by Robolectric from an Intent with response
 * or request extras, must always finish, and it must log responses, with their type and error
 * code, through HZSDKLog but never log requests. The SDKReport and SDKLogAnalytics prompts must
 * each reach the app-event logger as an "event: name" log line.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.wxapi.WXEntryActivity;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WechatAnalyticsTest extends AppHarness {

    private WXEntryActivity wechat(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatResponsesReachTheControllerAndFinish() {
        // Success (0) and the user-cancel code (-2) must both finish the activity and log the type
        // and code exactly as received.
        assertTrue(wechat(new Intent().putExtra(IWXAPI.EXTRA_RESP_TYPE, 2).putExtra(IWXAPI.EXTRA_RESP_ERR_CODE, 0)).isFinishing());
        assertTrue(logged(HZSDKLog.TAG, "wechat response type=2 errCode=0"));
        assertTrue(wechat(new Intent().putExtra(IWXAPI.EXTRA_RESP_TYPE, 2).putExtra(IWXAPI.EXTRA_RESP_ERR_CODE, -2)).isFinishing());
        assertTrue(logged(HZSDKLog.TAG, "wechat response type=2 errCode=-2"));
    }

    @Test
    public void wechatRequestFinishesWithoutResponse() {
        // A request (type 4) carries no response extras, so it finishes without writing any
        // response line to the log.
        assertTrue(wechat(new Intent().putExtra(IWXAPI.EXTRA_REQ_TYPE, 4)).isFinishing());
        assertFalse(logged(HZSDKLog.TAG, "wechat response"));
    }

    @Test
    public void reportAndLogAnalyticsSendTheirEvents() {
        prompt("SDKReport", "{\"eventName\":\"level_up\"}");
        prompt("SDKLogAnalytics", "tutorial_done");
        // Both prompt shapes, a JSON object with eventName and a bare event name, end up as the
        // same kind of log line.
        assertTrue(logged(AppEventsLogger.TAG, "event: level_up"));
        assertTrue(logged(AppEventsLogger.TAG, "event: tutorial_done"));
        // This test never sends this event, so it must have been logged before these prompts,
        // during the setup the harness runs.
        assertTrue(logged(AppEventsLogger.TAG, "event: load_index_html"));
    }
}
