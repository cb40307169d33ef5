/*
 * Starts the GME voice SDK once with a generated numeric user id. On success, it wires up the auth
 * helper, VoiceMessage and the engine poller, then sets isInit, which VoiceMessage checks before
 * handling game commands.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import android.app.Activity;

import com.gme.TMG.ITMGContext;

public class GMEHelper {

    final static String g_APPID = "YOUR_GME_APP_ID";
    final static String g_APPKEY = "YOUR_GME_APP_KEY";
    static boolean isInit = false;

    public static void init(Activity context) {
        try {
            ITMGContext instance = ITMGContext.GetInstance(context);
            instance.SetTMGDelegate(TMGCallbackDispatcher.getInstance());
            // Yields an id in 10000–19999; for example, a clock value ending in 4567 gives 14567.
            long openId = System.currentTimeMillis() % 10000 + 10000;
            String szOpenId = String.valueOf(openId);
            int nRet = instance.Init(g_APPID, szOpenId);
            if (ITMGContext.AV_OK == nRet) {
                GMEAuthBufferHelper.getInstance().setGMEParams(g_APPID, g_APPKEY, szOpenId);
                VoiceMessage.getInstance().init(context);
                EnginePollHelper.createEnginePollHelper();
                // Set only after every step succeeded; any exception is swallowed and leaves
                // isInit false.
                isInit = true;
            }
        } catch (Exception ee) {
        }
    }
}
