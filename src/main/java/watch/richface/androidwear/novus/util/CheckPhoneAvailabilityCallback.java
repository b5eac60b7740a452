/*
 * Callback that receives the set of connected Wearable nodes.
 */
package watch.richface.androidwear.novus.util;

import com.google.android.gms.wearable.Node;

import java.util.Set;

public interface CheckPhoneAvailabilityCallback {
    void onRetrieveNodes(Set<Node> connectedNodes);
}
