// Stand-in for the WeChat open SDK (the WeChat app is not here).
package com.tencent.mm.opensdk.modelbase;

/**
 * Concrete here with a stored type, unlike the WeChat SDK, whose BaseReq is abstract.
 */
public class BaseReq {
    private final int type;

    public BaseReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
