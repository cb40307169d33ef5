// Stand-in for the maker's platform SDK (not in any registry): what an ad plug-in implements.
package com.sytavel.hzplatform.plugin;

import com.sytavel.hzcommon.base.IAdsCallBack;

public interface IAds {
    boolean isSupportMethod(String methodName);

    void showRewardVideo(IAdsCallBack callBack);
}
