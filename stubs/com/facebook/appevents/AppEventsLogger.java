// Stand-in for Facebook's app events (an ad-measurement service, not rebuilt): events go to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        // Only writes to logcat; the real logger sends events to Facebook.
        Log.d(TAG, packageName + " event: " + eventName);
    }
}
