package com.android.billingclient.api;

/**
 * Billing answers for the tests, such as a purchase flow the user cancelled.
 */
public final class TestBilling {

    private TestBilling() {
    }

    public static BillingResult result(int responseCode) {
        return BillingResult.of(responseCode);
    }
}
