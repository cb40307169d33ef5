// Stand-in for the maker's platform SDK (not in any registry): the data the platform keeps; HZPlatform.init fills it.
package com.sytavel.hzcommon;

public class HZData {
    private static final HZData instance = new HZData();
    private final UserInfo userInfo = new UserInfo();

    public static class UserInfo {
        public String appVersion;
    }

    public static HZData getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
