// Stand-in for the maker's platform SDK (not in any registry): reward video callback.
package com.sytavel.hzcommon.base;

public interface IAdsCallBack {
    void onOpen();

    void onRewarded();
}
