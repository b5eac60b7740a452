/*
 * Wraps the in-app billing connector for one premium product. The constructor registers that
 * single product ID along with the app's billing key from resources. It then attaches a listener
 * that turns purchase and restore callbacks into a yes-or-no result for the caller's
 * IapPurchaseListener. purchase() starts the buy flow for the same product from an Activity.
 */
package watch.richface.shared.util.iab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import watch.richface.shared.R;

public class IapUtil {

    private static final String TAG = "IapUtil";

    private final IapConnector iapConnector;
    private final IapPurchaseListener listener;

    public IapUtil(Context context, IapPurchaseListener listener) {
        iapConnector = new IapConnector(context,
                Collections.singletonList("premium_novus_sku"),
                Collections.emptyList(),
                Collections.emptyList(),
                context.getString(R.string.key_iab),
                true);
        this.listener = listener;
        // Price updates and failed purchases are only logged. Only purchases and restores reach
        // the caller's listener.
        iapConnector.addPurchaseListener(new PurchaseServiceListener() {

            @Override
            public void onPricesUpdated(@NonNull Map<String, ? extends List<DataWrappers.ProductDetails>> map) {
                Log.d(TAG, "onPricesUpdated: ");
            }

            @Override
            public void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
                // A null purchase is logged and dropped, so the listener gets no call at all in
                // that case.
                if (purchaseInfo == null) {
                    Log.d(TAG, "onProductPurchased: purchaseInfo IS EMPTY!");
                    return;
                }
                Log.d(TAG, "onProductPurchased: " + purchaseInfo.getSku());
                // The listener gets true only when the purchased SKU matches the premium ID
                // exactly. Any other SKU reports false.
                listener.onProductPurchased("premium_novus_sku".equals(purchaseInfo.getSku()));
            }

            @Override
            public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
                if (purchaseInfo == null) {
                    return;
                }
                Log.d(TAG, "onProductRestored: " + purchaseInfo.getSku());
                // A restored purchase is reported the same way as a new one, so a reinstall
                // unlocks premium through the same callback.
                listener.onProductPurchased("premium_novus_sku".equals(purchaseInfo.getSku()));
            }

            @Override
            public void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer integer) {
                // Neither the failure code nor the purchase info is passed on, so the caller never
                // learns that the purchase failed.
                Log.d(TAG, "onPurchaseFailed: ");
            }
        });
    }

    public void purchase(Activity activity) {
        // Both trailing arguments are null, so the buy flow starts with only the product ID.
        iapConnector.purchase(activity, "premium_novus_sku", null, null);
    }
}
