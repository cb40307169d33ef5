/*
 * Drives the voice SDK by calling Poll about every 33 ms, roughly 30 times a second, on the main
 * looper. The runnable reschedules itself after each poll, so one start keeps it going.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

/**
 * Polls the voice SDK on the main looper; the SDK delivers its events from Poll().
 */
public class EnginePollHelper {
    private static final long POLL_INTERVAL_MS = 33;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Poll runs on the main thread, so the events it delivers arrive there.
            ITMGContext.GetInstance(null).Poll();
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /** Starts the poll timer; calling it again restarts the same timer rather than adding one. */
    public static void createEnginePollHelper() {
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }
}
