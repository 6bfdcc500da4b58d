/*
 * Callbacks for rewarded ads: load, reward earned, close, and load or show errors.
 */
package com.jalvora.video43.ypylibs.ads;

public interface IYPYRewardAdsListener {
    void onReceiveRewardAds();

    void onRewardedVideoLoaded();

    void onRewardedVideoClosed(boolean play);

    void onErrorLoadedRewardAds();

    void onErrorShowRewardAds();
}
