// Stand-in for Google Mobile Ads (the served 19.0.1 has no LoadAdError; an ad service is not
// rebuilt here): nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize INVALID = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return INVALID;
    }
}
