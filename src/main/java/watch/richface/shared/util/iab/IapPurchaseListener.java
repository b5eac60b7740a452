package watch.richface.shared.util.iab;

/**
 * Told by IapUtil when a product is purchased or restored; true only for the premium product.
 */
public interface IapPurchaseListener {
    /**
     * False still means that a purchase or restore happened.
     */
    void onProductPurchased(boolean isPremium);
}
