// Stand-in for Google Play Billing (billing is a service not rebuilt here; the served 4.0.0 lacks
// Purchase.getSku()). It answers unpaid: it knows no product details and no purchases.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
