// Stand-in for Google Play Billing (billing is a service not rebuilt here; the served 4.0.0 lacks
// Purchase.getSku()). It answers unpaid: it knows no product details and no purchases.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    static BillingResult of(int responseCode) {
        return new BillingResult(responseCode);
    }

    public int getResponseCode() {
        return responseCode;
    }
}
