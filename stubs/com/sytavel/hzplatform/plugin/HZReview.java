// Stand-in for the maker's platform SDK (not in any registry): no store review service here, so every
// review request goes to the store page.
package com.sytavel.hzplatform.plugin;

import com.sytavel.hzcommon.base.IReviewHandler;
import com.sytavel.hzcommon.log.HZSDKLog;

public class HZReview {
    private static final HZReview instance = new HZReview();

    public static HZReview getInstance() {
        return instance;
    }

    public void review(IReviewHandler handler) {
        HZSDKLog.d("review: no in-app review, going to the store");
        handler.onGotoStore();
    }
}
