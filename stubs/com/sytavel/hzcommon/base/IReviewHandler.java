// Stand-in for the maker's platform SDK (not in any registry): store review callback.
package com.sytavel.hzcommon.base;

public interface IReviewHandler {
    void onReviewSuccess();

    void onReviewCheck();

    void onGotoStore();
}
