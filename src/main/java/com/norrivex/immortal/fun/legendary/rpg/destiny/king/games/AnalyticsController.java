/*
 * Sends each named event through one app events logger, which is built on first use from the main
 * activity's application context.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import com.facebook.appevents.AppEventsLogger;

/**
 * Sends the game's analytics events to Facebook's app events.
 */
public class AnalyticsController {
    private static AppEventsLogger logger;

    public static void logAnalytics(String eventName) {
        // The logger is created on the first call, so MainActivity must already have run onCreate,
        // or getInstance returns null.
        if (logger == null) {
            logger = AppEventsLogger.newLogger(MainActivity.getInstance().getApplicationContext());
        }
        logger.logEvent(eventName);
    }
}
