// Stand-in for the ads consent library (not served): no consent is asked, so it is unknown.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
