/*
 * Checks the user's subscriptions with Google Play Billing and stores the resulting member id
 * through ToySettingManager. checkIAP starts an asynchronous chain. initBilling connects the
 * BillingClient, onStartCheckSKUDetails confirms that subscriptions are supported, querySKUDetails
 * loads details for the configured product ids and the owned subscriptions, and
 * onLoadSkuDetailSuccess writes the member id. Outcomes go to the IMemberManagerListener as a
 * success flag plus one of the code constants. Product ids come from two string arrays whose index
 * i maps to entry i of TYPE_MEMBERS and DELTA_TIMES.
 */
package com.jalvora.video43.dataMng;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalvora.video43.R;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberShipManager {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    public static final long ONE_DAY = 86400000L;
    /**
     * These are the member ids saved through ToySettingManager; 0 is written when no owned
     * subscription is found, so a value outside 1 to 4 means not premium.
     */
    public static final int TYPE_PREMIUM_1_MONTH = 1;
    public static final int TYPE_PREMIUM_3_MONTHS = 2;
    public static final int TYPE_PREMIUM_6_MONTHS = 3;
    public static final int TYPE_PREMIUM_12_MONTHS = 4;
    //error code
    public static final int SUCCESS_QRY = 1;
    /**
     * Negative codes are sent to the listener with isSuccessChecking false, while SUCCESS_QRY
     * accompanies true.
     */
    public static final int ERROR_SUB_NOT_SUPPORTED = -1;
    public static final int ERROR_UNKNOWN_CODE = -2;
    public static final int ERROR_BILLING_SET_UP = -3;
    public static final int ERROR_BILLING_DISCONNECT = -4;
    public static final int ERROR_BILLING_QRY_SKU = -5;
    /**
     * Icons for each plan, in the same order as TYPE_MEMBERS.
     */
    public static final int[] IMG_MEMBERS = {
            R.drawable.ic_premium_1_month_60dp,
            R.drawable.ic_premium_3_months_60dp,
            R.drawable.ic_premium_6_months_60dp,
            R.drawable.ic_premium_12_months_60dp
    };
    /**
     * Entry i matches entry i of array_product_ids and array_product_ids_off; the range test in
     * isIAPremiumMember relies on this ascending order.
     */
    public static final int[] TYPE_MEMBERS = {
            TYPE_PREMIUM_1_MONTH,
            TYPE_PREMIUM_3_MONTHS,
            TYPE_PREMIUM_6_MONTHS,
            TYPE_PREMIUM_12_MONTHS
    };
    /**
     * Plan lengths in days, by the same index: 31, 91, 186 and 365.
     */
    public static final int[] DELTA_TIMES = {
            31,
            31 + 60,
            31 + 60 + 95,
            365
    };

    /**
     * Receives purchase results after launchBillingFlow; it is attached to the client only when
     * not null.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private final Context mContext;
    /**
     * Created once by initBilling; the public methods that use it do nothing, or return null,
     * while it is null.
     */
    private BillingClient billingClient;
    private IMemberManagerListener memberManagerListener;
    /**
     * Details from the latest successful query, read by getSkuDetails.
     */
    private List<SkuDetails> skuDetailsList;
    /**
     * Owned subscriptions from the latest query, read by getPurchase.
     */
    private List<Purchase> listPurchases;

    /**
     * The context is cast to Activity in launchBillingFlow, so it must be one for purchases to
     * start.
     */
    public MemberShipManager(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        mContext = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Asks for the regular and the off product ids together in one subscription query, so details
     * for both variants come back in the same list.
     */
    private SkuDetailsParams buildSkuPrams() {
        String[] productIds = mContext.getResources().getStringArray(R.array.array_product_ids);
        String[] productIdOfs = mContext.getResources().getStringArray(R.array.array_product_ids_off);
        List<String> listIds = new ArrayList<>(Arrays.asList(productIds));
        listIds.addAll(Arrays.asList(productIdOfs));
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(listIds).setType(BillingClient.SkuType.SUBS);
        return builder.build();
    }

    /**
     * Looks up a product id case-insensitively in both id arrays and returns the DELTA_TIMES entry
     * at the matching index; for example, a match at index 1 gives 91 days. An id found nowhere,
     * or an array with fewer than four entries before a match is reached, gives 0.
     */
    private static int getDurationInDaysOfSKU(Context context, String productId) {
        try {
            int length = DELTA_TIMES.length;
            String[] productIds = context.getResources().getStringArray(R.array.array_product_ids);
            String[] productIdOfs = context.getResources().getStringArray(R.array.array_product_ids_off);
            YPYLog.e("DCM", "======>getDurationInDaysOfSKU=" + productId);
            for (int i = 0; i < length; i++) {
                String productId1 = productIds[i];
                String productId2 = productIdOfs[i];
                if (productId1.equalsIgnoreCase(productId) || productId2.equalsIgnoreCase(productId)) {
                    return DELTA_TIMES[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as getDurationInDaysOfSKU, but it returns the TYPE_MEMBERS entry; for example, a
     * match at index 2 gives TYPE_PREMIUM_6_MONTHS (3), and no match gives 0.
     */
    private static int getMemberId(Context context, String productId) {
        try {
            int length = TYPE_MEMBERS.length;
            String[] productIds = context.getResources().getStringArray(R.array.array_product_ids);
            String[] productIdOfs = context.getResources().getStringArray(R.array.array_product_ids_off);
            for (int i = 0; i < length; i++) {
                String productId1 = productIds[i];
                String productId2 = productIdOfs[i];
                if (productId1.equalsIgnoreCase(productId) || productId2.equalsIgnoreCase(productId)) {
                    return TYPE_MEMBERS[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds and connects the client only on the first call; the connection result arrives later
     * on the state listener.
     */
    private void initBilling() {
        try {
            if (billingClient == null) {
                BillingClient.Builder builder = BillingClient.newBuilder(mContext).enablePendingPurchases();
                if (purchasesUpdatedListener != null) {
                    builder.setListener(purchasesUpdatedListener);
                }
                billingClient = builder.build();
                // startConnection is asynchronous, so the chain continues in
                // onBillingSetupFinished.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // A lost connection is reported as a failed check, and nothing here
                        // reconnects.
                        onFinishingCheckIAP(false, ERROR_BILLING_DISCONNECT);
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        YPYLog.e("DCM", "=======>onBillingSetupFinished result ok = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready. You can query purchases here.
                            onStartCheckSKUDetails();
                        } else {
                            onFinishingCheckIAP(false, ERROR_BILLING_SET_UP);
                        }
                    }
                });
                // Returning here limits the unknown-code report below to the cases where the
                // client already existed or building it threw.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onFinishingCheckIAP(false, ERROR_UNKNOWN_CODE);
    }

    /**
     * Reads the stored member id and reports premium only when it equals one of TYPE_MEMBERS: 3
     * gives true, while 0 or 5 give false. No billing connection is needed.
     */
    public static boolean isIAPremiumMember(Context context) {
        try {
            int memberId = ToySettingManager.getIdMember(context);
            int length = TYPE_MEMBERS.length;
            // The bounds test treats the first and last entries as minimum and maximum, which
            // holds because TYPE_MEMBERS is ascending.
            if (memberId >= TYPE_MEMBERS[0] && memberId <= TYPE_MEMBERS[length - 1]) {
                for (int TYPE_MEMBER : TYPE_MEMBERS) {
                    if (memberId == TYPE_MEMBER) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards to the listener if one is set; otherwise the outcome is dropped.
     */
    private void onFinishingCheckIAP(boolean isSuccessChecking, int errorCode) {
        if (memberManagerListener != null) {
            memberManagerListener.onFinishingCheckIAP(isSuccessChecking, errorCode);
        }
    }

    /**
     * Stores the details and the owned subscriptions, then saves the member id of each returned
     * SKU that has a PURCHASED purchase.
     */
    private void onLoadSkuDetailSuccess(Purchase.PurchasesResult purchases, List<SkuDetails> list) {
        skuDetailsList = list;
        try {
            YPYLog.e("DCM", "=======>onLoadSkuDetailSuccess=" + (list != null ? list.size() : 0));
            listPurchases = purchases.getPurchasesList();
            // Stays true unless some SKU is owned, so the stored id is cleared when the account
            // holds none.
            boolean isAllowResetIdMember = true;
            if (list != null && list.size() > 0) {
                for (SkuDetails it : list) {
                    Purchase purchase = getPurchase(it.getSku());
                    YPYLog.e("DCM", "===>sku=" + it.getSku() + "==>State=" + (purchase != null ? purchase.getPurchaseState() : "null"));
                    if (isSubscriptionSuccess(purchase)) {
                        YPYLog.e("DCM", "======>da save member");
                        // With several owned SKUs, each write replaces the previous one, so the
                        // last owned SKU in the details list decides the stored id.
                        ToySettingManager.setIdMember(mContext, getMemberId(mContext, it.getSku()));
                        isAllowResetIdMember = false;
                    }
                }
            }
            YPYLog.e("DCM", "=======>isAllowReset=" + isAllowResetIdMember);
            if (isAllowResetIdMember) {
                ToySettingManager.setIdMember(mContext, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported as success even when the loop above threw.
        onFinishingCheckIAP(true, SUCCESS_QRY);
    }

    /**
     * Runs after setup succeeds and subscriptions are confirmed as supported.
     */
    private void querySKUDetails() {
        SkuDetailsResponseListener skuDetailsResponseListener = (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Owned subscriptions are read synchronously inside the details callback.
                Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                // When this purchases query does not return OK, no result is sent to the listener.
                if (queryPurchases.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onLoadSkuDetailSuccess(queryPurchases, skuDetailsList);
                }
            } else {
                // A failed details query clears the stored member id, so the user is treated as
                // not premium.
                ToySettingManager.setIdMember(mContext, 0);
                onFinishingCheckIAP(false, ERROR_BILLING_QRY_SKU);
            }
        };
        billingClient.querySkuDetailsAsync(buildSkuPrams(), skuDetailsResponseListener);
    }

    /**
     * Starts the asynchronous check and returns true when the device is online; false means
     * nothing was started and the listener is not called.
     */
    public boolean checkIAP() {
        try {
            if (ApplicationUtils.isOnline(mContext)) {
                initBilling();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first owned purchase whose SKU matches case-insensitively, or null before a
     * query has loaded purchases or when nothing matches.
     */
    public Purchase getPurchase(String sku) {
        try {
            if (listPurchases != null && listPurchases.size() > 0) {
                for (Purchase purchase : listPurchases) {
                    if (purchase != null && purchase.getSku().equalsIgnoreCase(sku)) {
                        return purchase;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup over the SKU details of the last query.
     */
    public SkuDetails getSkuDetails(String sku) {
        try {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (skuDetails.getSku().equalsIgnoreCase(sku)) {
                        return skuDetails;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged, so repeat calls
     * for the same purchase and pending purchases do nothing. Exceptions are swallowed and the
     * listener is not called.
     */
    public void handlePurchase(Purchase purchase, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        try {
            if (billingClient != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only PURCHASED counts; null or a pending purchase (pending is allowed by
     * enablePendingPurchases) gives false.
     */
    public boolean isSubscriptionSuccess(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            YPYLog.e("DCM", "======>check purchase=" + purchase.getOriginalJson());
            return true;
        }
        return false;
    }

    /**
     * Opens the purchase screen for the given details and returns the client's result; returns
     * null when the client is not created yet or the context is not an Activity.
     */
    public BillingResult launchBillingFlow(SkuDetails skuDetails) {
        try {
            if (billingClient != null) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                return billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the connection while the field keeps the closed client, so a later checkIAP reports
     * ERROR_UNKNOWN_CODE instead of reconnecting.
     */
    public void onDestroy() {
        try {
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once setup succeeds; it queries details only when subscriptions are supported, and
     * otherwise clears the stored member id and reports ERROR_SUB_NOT_SUPPORTED.
     */
    public void onStartCheckSKUDetails() {
        try {
            if (billingClient != null) {
                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                YPYLog.e("DCM", "=======>onStartCheckSKUDetails subscription supported = " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    YPYLog.e("DCM", "=======>start check SKU");
                    querySKUDetails();
                } else {
                    ToySettingManager.setIdMember(mContext, 0);
                    onFinishingCheckIAP(false, ERROR_SUB_NOT_SUPPORTED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before checkIAP for the outcome to be delivered.
     */
    public void setMemberManagerListener(IMemberManagerListener memberManagerListener) {
        this.memberManagerListener = memberManagerListener;
    }

    /**
     * Receives the outcome of a check: true with SUCCESS_QRY, or false with one of the negative
     * codes.
     */
    public interface IMemberManagerListener {
        void onFinishingCheckIAP(boolean isSuccessChecking, int errorCode);
    }
}
