/*
 * Stand-in for the billing library com.limurse:iap (not served). There is no store behind it, so
 * it answers unpaid: nothing is owned or restored, and purchase() reports a failure. Only a
 * test's own call, approveNextPurchaseForTest(), makes the next purchase of a registered product
 * report that product as bought. Only the members this project calls, plus that test hook.
 */
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IapConnector {

    private static final String TAG = "IapConnector";

    /**
     * Response code of a purchase that cannot be made because no store is reachable.
     */
    public static final int BILLING_UNAVAILABLE = 3;

    private static boolean approveNextPurchase;

    private final List<String> productKeys = new ArrayList<>();
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();
    private final boolean enableLogging;

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
        productKeys.addAll(nonConsumableKeys);
        productKeys.addAll(consumableKeys);
        productKeys.addAll(subscriptionKeys);
        this.enableLogging = enableLogging;
    }

    public void addPurchaseListener(PurchaseServiceListener purchaseServiceListener) {
        purchaseListeners.add(purchaseServiceListener);
    }

    /**
     * Reports the product as bought only after approveNextPurchaseForTest() and only for a
     * registered product; otherwise reports BILLING_UNAVAILABLE.
     */
    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        // The approval is static, so one call covers the next purchase on any connector. Any
        // purchase call clears it, even a refused one.
        boolean approved = approveNextPurchase && productKeys.contains(sku);
        approveNextPurchase = false;
        if (enableLogging) {
            Log.d(TAG, "purchase: " + sku + (approved ? " approved by the test" : " unpaid"));
        }
        DataWrappers.PurchaseInfo purchaseInfo = new DataWrappers.PurchaseInfo(sku);
        for (PurchaseServiceListener listener : purchaseListeners) {
            if (approved) {
                listener.onProductPurchased(purchaseInfo);
            } else {
                listener.onPurchaseFailed(purchaseInfo, BILLING_UNAVAILABLE);
            }
        }
    }

    /**
     * Test hook: the next purchase of a registered product is reported as bought. Nothing in the
     * apps calls it.
     */
    public static void approveNextPurchaseForTest() {
        approveNextPurchase = true;
    }
}
