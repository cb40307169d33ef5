// Stand-in for the WeChat open SDK (the WeChat app is not here).
package com.tencent.mm.opensdk.modelbase;

/**
 * Concrete here with type and errCode set by the constructor, unlike the WeChat SDK, whose
 * BaseResp is abstract.
 */
public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
