/*
 * Drives the Google Mobile Ads SDK for the app's AdMob placements: adaptive and medium-rectangle
 * banners placed into a caller's layout, one-shot interstitials shown as soon as they load, a
 * preloaded interstitial that reloads itself after each close, and rewarded ads. Every ad request
 * is built by buildAdRequest, which marks the request non-personalized when the stored consent
 * status says so. Callers pass IYPYCallback or IYPYRewardAdsListener objects that run when an ad
 * closes, fails or loads, or when the caller should continue without one. showLoopInterstitialAd
 * shows something only after setUpLoopInterstitial has loaded an ad, and showReward only after
 * setUpRewardAd has loaded one.
 */
package com.jalvora.video43.ypylibs.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.jalvora.video43.ypylibs.task.IYPYCallback;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;

public class AdMobAdvertisement extends YPYAdvertisement {
    public static final String ADMOB_ADS = "admob";

    private boolean isRewardPlayComplete;
    private RewardedAd mRewardedAds;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private InterstitialAd loopInterstitialAd;
    private AdView adMediumView;

    public AdMobAdvertisement(Context context, String interstitialId, String bannerId, String rewardId) {
        super(context, interstitialId, bannerId, rewardId);
    }

    /**
     * With NON_PERSONALIZED consent the AdMob adapter gets npa=1; any other status sends an empty
     * extras bundle. Returns null if reading consent or building fails, and every caller then
     * skips loadAd rather than loading without the consent extras.
     */
    public static AdRequest buildAdRequest(Context context) {
        try {
            ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
            Bundle extras = new Bundle();
            if (status == ConsentStatus.NON_PERSONALIZED) {
                extras.putString("npa", "1");
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner size. For
     * example, 1080 px at density 2.75 gives 392 dp after the int cast. Returns null when mContext
     * is not an Activity or on any exception, and setUpAdBanner then falls back to SMART_BANNER.
     */
    private AdSize getAdSize() {
        try {
            if (mContext instanceof Activity) {
                Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                int adWidth = (int) (widthPixels / density);
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets app-wide request settings: G as the maximum content rating, child-directed treatment,
     * and testId registered as a test device. These apply to requests made after this runs.
     */
    public void initAds() {
        RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
        RequestConfiguration requestConfiguration = requestBuilder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTestDeviceIds(Arrays.asList(this.testId)).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
            if (this.adMediumView != null) {
                this.adMediumView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRewardLoaded() {
        try {
            return (this.mRewardedAds != null && this.mRewardedAds.isLoaded());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setUpAdBanner(ViewGroup mLayoutAds, boolean showAds) {
        // A banner is built only into an empty container. A container that already holds a view
        // keeps its current ad, so repeated calls don't stack banners.
        if (showAds && ApplicationUtils.isOnline(mContext) && mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
            // A banner left from an earlier call is destroyed before the field is replaced.
            if (this.adView != null) {
                this.adView.destroy();
            }
            this.adView = new AdView(mContext);
            adView.setAdUnitId(bannerId);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize != null && adSize != AdSize.INVALID ? adSize : AdSize.SMART_BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mLayoutAds.setVisibility(View.VISIBLE);
                }
            });
            mLayoutAds.addView(adView);
            AdRequest adRequest = buildAdRequest(mContext);
            if (adRequest != null) {
                adView.loadAd(adRequest);
            }
            // The container stays hidden until onAdLoaded shows it, so a failed load leaves no
            // blank space.
            mLayoutAds.setVisibility(View.GONE);
        } else {
            // When ads are off or the device is offline, an empty container is hidden and a filled
            // one is left as is.
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                mLayoutAds.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUpLoopInterstitial() {
        try {
            // The ad is created only once: while loopInterstitialAd is non-null, later calls do
            // nothing. Reloading after each close happens in showLoopInterstitialAd.
            if (ApplicationUtils.isOnline(mContext) && loopInterstitialAd == null) {
                loopInterstitialAd = new InterstitialAd(mContext.getApplicationContext());
                loopInterstitialAd.setAdUnitId(interstitialId);
                AdRequest adRequest = buildAdRequest(mContext);
                if (adRequest != null) {
                    loopInterstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpMediumBanner(ViewGroup mLayoutAds, boolean showAds, IYPYCallback mCallbackShow, IYPYCallback mCallbackLoaded) {
        // Follows the same rules as setUpAdBanner, but with a fixed 300x250 medium rectangle and
        // mediumId as the unit.
        if (showAds && ApplicationUtils.isOnline(mContext) && mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
            if (this.adMediumView != null) {
                this.adMediumView.destroy();
            }
            adMediumView = new AdView(mContext);
            adMediumView.setAdUnitId(this.mediumId);
            adMediumView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adMediumView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mLayoutAds.setVisibility(View.VISIBLE);
                    if (mCallbackShow != null) {
                        mCallbackShow.onAction();
                    }
                }
            });
            mLayoutAds.addView(adMediumView);
            AdRequest adRequest = buildAdRequest(mContext);
            if (adRequest != null) {
                adMediumView.loadAd(adRequest);
            }
            mLayoutAds.setVisibility(View.GONE);
            // mCallbackLoaded runs right after the request is sent, not when the ad loads;
            // mCallbackShow is the one tied to onAdLoaded.
            if (mCallbackLoaded != null) {
                mCallbackLoaded.onAction();
            }
        } else {
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                mLayoutAds.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUpRewardAd(final IYPYRewardAdsListener callback) {
        try {
            if (ApplicationUtils.isOnline(mContext)) {
                // Each call creates a new RewardedAd that replaces any earlier one. When offline
                // or when rewardId is empty, mRewardedAds is unchanged and no listener method
                // runs.
                if (!TextUtils.isEmpty(this.rewardId)) {
                    mRewardedAds = new RewardedAd(mContext, rewardId);
                    loadRewardedVideoAd(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInterstitialAd(boolean showAds, final IYPYCallback mCallback) {
        // When offline or when ads are off, the callback runs at once so the caller goes on
        // without an ad.
        if (!ApplicationUtils.isOnline(mContext) || !showAds) {
            if (mCallback != null) {
                mCallback.onAction();
            }
            return;
        }
        // A fresh interstitial is made on each call and shown as soon as it loads. The caller's
        // callback is reached on close, on load failure, or from the timeout posted below.
        interstitialAd = new InterstitialAd(mContext.getApplicationContext());
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mCallback != null) {
                    mCallback.onAction();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The timeout would run the callback a second time.
                mHandlerAds.removeCallbacksAndMessages(null);
                if (mCallback != null) {
                    mCallback.onAction();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once the ad has loaded, the timeout is cancelled, so the callback waits for
                // onAdClosed instead.
                mHandlerAds.removeCallbacksAndMessages(null);
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AdRequest adRequest = buildAdRequest(mContext);
        if (adRequest != null) {
            interstitialAd.loadAd(adRequest);
        }

        // If nothing loads within timeOutLoadAds, the listener is detached and the ad dropped. A
        // late load or failure then cannot show the ad or run the callback again, and the caller
        // continues.
        mHandlerAds.postDelayed(() -> {
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
            if (mCallback != null) {
                mCallback.onAction();
            }
        }, timeOutLoadAds);
    }

    @Override
    public void showLoopInterstitialAd(final IYPYCallback mCallback) {
        // Only an ad that has already loaded is shown; otherwise the callback runs at once.
        if (loopInterstitialAd != null && loopInterstitialAd.isLoaded()) {
            YPYLog.e("DCM", "=========>showLoopInterstitialAd");
            // Each show installs a new listener that captures this call's callback.
            loopInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        AdRequest adRequest = buildAdRequest(mContext);
                        // After a close, the same ad object is reloaded for the next show unless
                        // the advertisement has been destroyed. The callback runs only when that
                        // reload is requested, so a destroyed instance or a null request skips it.
                        if (!isDestroy && loopInterstitialAd != null && adRequest != null) {
                            loopInterstitialAd.loadAd(adRequest);
                            if (mCallback != null) {
                                mCallback.onAction();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loopInterstitialAd.show();
        } else {
            if (mCallback != null) {
                mCallback.onAction();
            }
        }
    }

    @Override
    public void showReward(final IYPYRewardAdsListener callback) {
        try {
            // When no rewarded ad is loaded, nothing happens and no listener method runs;
            // isRewardLoaded gives the same check to callers.
            if (mRewardedAds != null && mRewardedAds.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.e("DCM", "======>onRewardedVideoAdClosed");
                        if (callback != null) {
                            // isRewardPlayComplete tells the caller whether onUserEarnedReward
                            // fired for this ad; loadRewardedVideoAd reset it to false when the ad
                            // was requested.
                            callback.onRewardedVideoClosed(isRewardPlayComplete);
                        }
                        // Closing starts loading the next rewarded ad with the same listener, so
                        // another show becomes possible once it loads.
                        setUpRewardAd(callback);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        Log.e("DCM", "======>onUserEarnedReward");
                        isRewardPlayComplete = true;
                        if (callback != null) {
                            callback.onReceiveRewardAds();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        Log.e("DCM", "======>onRewardedAdFailedToShow=" + adError);
                        if (callback != null) {
                            callback.onErrorShowRewardAds();
                        }
                    }
                };
                // The cast needs mContext to be an Activity; otherwise the exception is caught and
                // nothing is shown.
                mRewardedAds.show((Activity) mContext, adCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the ad created by setUpRewardAd and resets isRewardPlayComplete; a null request
     * skips both.
     */
    private void loadRewardedVideoAd(final IYPYRewardAdsListener callback) {
        try {
            AdRequest adRequest = buildAdRequest(mContext);
            if (adRequest != null) {
                RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        Log.e("DCM", "======>onRewardedVideoAdLoaded");
                        if (callback != null) {
                            callback.onRewardedVideoLoaded();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                        if (callback != null) {
                            callback.onErrorLoadedRewardAds();
                        }
                        Log.e("DCM", "======>onRewardedVideoAdFailedToLoad=" + loadAdError);
                    }
                };
                mRewardedAds.loadAd(adRequest, loadCallback);
                isRewardPlayComplete = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
