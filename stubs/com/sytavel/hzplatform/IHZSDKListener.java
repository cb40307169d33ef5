// Stand-in for the maker's platform SDK (not in any registry): the platform's callbacks to the app.
package com.sytavel.hzplatform;

public interface IHZSDKListener {
    void onSdkFail(int code, String message);

    void onLoginSuccess(String uid);

    void onLoginFail(int code, String message);

    void onPaySuccess(String orderNo);

    void onPaySuccess2(String orderNo, int amount);

    void onSwitchAccount();

    void onInAppQuerySuccess(String result);

    void onUpdateLanguage(String language);
}
