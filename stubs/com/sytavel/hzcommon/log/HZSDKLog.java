// Stand-in for the maker's platform SDK (not in any registry): its log, android.util.Log under one tag.
package com.sytavel.hzcommon.log;

import android.util.Log;

public class HZSDKLog {
    public static final String TAG = "HZSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
