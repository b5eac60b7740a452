/*
 * Stand-in for the billing library com.limurse:iap (not served): what the connector tells about
 * prices and purchases. Only the members this project calls.
 */
package com.limurse.iap;

import java.util.List;
import java.util.Map;

public interface PurchaseServiceListener {

    void onPricesUpdated(Map<String, ? extends List<DataWrappers.ProductDetails>> iapKeyPrices);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);

    void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode);
}
