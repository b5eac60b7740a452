/*
 * Stand-in for the billing library com.limurse:iap (not served): the product and purchase data
 * the connector reports. Only the members this project calls.
 */
package com.limurse.iap;

public class DataWrappers {

    /**
     * A product's store listing; the stand-in has no store, so it never reports one.
     */
    public static class ProductDetails {
    }

    public static class PurchaseInfo {

        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
