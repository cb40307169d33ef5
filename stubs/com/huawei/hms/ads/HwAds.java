// Stand-in for the Huawei Ads SDK (ad service, not rebuilt): synchronous, no network.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    public static void init(Context context) {
        // Only logs; unlike the real init, nothing is initialized.
        Log.d("HwAds", "init");
    }
}
