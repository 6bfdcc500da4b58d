// Stand-in for Google Mobile Ads (the served 19.0.1 has no LoadAdError; an ad service is not
// rebuilt here): nothing is ever loaded or shown.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    public Builder toBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
