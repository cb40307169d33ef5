// Stand-in for the Unity Ads SDK (ad service, not rebuilt): synchronous, no network.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
