// Stand-in for the maker's platform SDK (not in any registry): creates the IAds plug-in that the develop
// settings name and hands reward videos on to it.
package com.sytavel.hzplatform.plugin;

import android.app.Activity;

import com.sytavel.hzcommon.base.IAdsCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;

public class HZAds {
    private static final HZAds instance = new HZAds();
    private IAds plugin;

    public static HZAds getInstance() {
        return instance;
    }

    /** Creates the plug-in through its (Activity) constructor; HZPlatform.init calls this. */
    public void init(Activity activity, String pluginClass) {
        try {
            plugin = (IAds) Class.forName(pluginClass).getConstructor(Activity.class).newInstance(activity);
            HZSDKLog.d("ads plug-in " + pluginClass);
        } catch (Exception e) {
            plugin = null;
            HZSDKLog.d("no ads plug-in " + pluginClass + ": " + e);
        }
    }

    public void showRewardVideo(IAdsCallBack callBack) {
        if (plugin != null && plugin.isSupportMethod("showRewardVideo")) {
            plugin.showRewardVideo(callBack);
        } else {
            HZSDKLog.d("showRewardVideo: no ads plug-in");
        }
    }
}
