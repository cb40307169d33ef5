// Stand-in for the Huawei Ads SDK (ad service, not rebuilt): synchronous, no network.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
