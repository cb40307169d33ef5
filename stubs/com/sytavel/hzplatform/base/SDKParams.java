// Stand-in for the maker's platform SDK (not in any registry): the develop settings as the platform reads them.
package com.sytavel.hzplatform.base;

import java.util.Properties;

public class SDKParams {
    private final Properties values;

    public SDKParams(Properties values) {
        this.values = values;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.getProperty(key);
    }
}
