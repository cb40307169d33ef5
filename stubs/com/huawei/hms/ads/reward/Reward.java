// Stand-in for the Huawei Ads SDK (ad service, not rebuilt): synchronous, no network.
package com.huawei.hms.ads.reward;

/**
 * Has no name or amount, unlike the real class.
 */
public class Reward {
}
