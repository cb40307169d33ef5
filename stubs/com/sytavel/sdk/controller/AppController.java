// Stand-in for the maker's platform SDK (not in any registry): keeps the app's language.
package com.sytavel.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzplatform.HZPlatform;
import com.sytavel.hzplatform.IHZSDKListener;

public class AppController {
    public static final String PREFS = "hz_app";
    public static final String KEY_LANGUAGE = "app_language";
    private static final AppController instance = new AppController();

    public static AppController getInstance() {
        return instance;
    }

    /** Saves the language and tells the platform's listener. */
    public void setAppLanguage(Activity activity, String language) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        HZSDKLog.d("setAppLanguage " + language);
        IHZSDKListener listener = HZPlatform.getInstance().getSDKListener();
        if (listener != null) {
            listener.onUpdateLanguage(language);
        }
    }
}
