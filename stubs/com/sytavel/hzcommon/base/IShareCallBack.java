// Stand-in for the maker's platform SDK (not in any registry): share callback.
package com.sytavel.hzcommon.base;

public interface IShareCallBack {
    void onShareResult(boolean success);
}
