// Stand-in for Google Mobile Ads (the served 19.0.1 has no LoadAdError; an ad service is not
// rebuilt here): nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
