/*
 * Base for an ad network wrapper: the constructor stores the context and three unit ids, and
 * subclasses supply the loading and showing of each kind of ad. The shared state is the
 * main-thread mHandlerAds and the isDestroy flag, which onDestroy sets while dropping every
 * pending callback.
 */
package com.jalvora.video43.ypylibs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalvora.video43.ypylibs.task.IYPYCallback;

/**
 * Base of an ad network: its unit ids, a time-out for loading an interstitial and the banners,
 * interstitials and rewarded ads that a network provides.
 */
public abstract class YPYAdvertisement {
    public Context mContext;
    public String interstitialId;
    public String bannerId;
    public String rewardId;
    /**
     * Not set by the constructor; null until assigned.
     */
    public String mediumId;
    public String testId;
    /**
     * In milliseconds; ten seconds by default.
     */
    public long timeOutLoadAds = 10000;
    public final Handler mHandlerAds = new Handler(Looper.getMainLooper());
    public boolean isDestroy;

    public YPYAdvertisement(Context context, String interstitialId, String bannerId, String rewardId) {
        this.mContext = context;
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
        this.rewardId = rewardId;
    }

    public void onDestroy() {
        isDestroy = true;
        // A null token removes all posted runnables and messages, so nothing queued on this
        // handler runs after destroy.
        mHandlerAds.removeCallbacksAndMessages(null);
    }

    public abstract boolean isRewardLoaded();

    public abstract void setUpAdBanner(ViewGroup layoutAds, boolean showAds);

    public abstract void setUpLoopInterstitial();

    public abstract void setUpMediumBanner(ViewGroup layoutAds, boolean showAds, IYPYCallback callbackShow, IYPYCallback callbackLoaded);

    public abstract void setUpRewardAd(IYPYRewardAdsListener callback);

    public abstract void showInterstitialAd(boolean showAds, IYPYCallback callback);

    public abstract void showLoopInterstitialAd(IYPYCallback callback);

    public abstract void showReward(IYPYRewardAdsListener callback);
}
