package watch.richface.shared.connection;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Sends data items and messages through the Wearable clients. Failures are logged and never
 * thrown to the caller.
 */
public class WearConnectionHelper {

    private static final String TAG = "WearConnectionHelper";

    private static final long NODES_TIMEOUT_SECONDS = 5;

    /**
     * One instance per direction, each created on first request.
     */
    private static WearConnectionHelper phoneInstance;
    private static WearConnectionHelper wearInstance;

    /**
     * True when the data goes to the phone, false when it goes to the watch. Only logged; both
     * directions reach every connected node.
     */
    private final boolean toPhone;

    private WearConnectionHelper(boolean toPhone) {
        this.toPhone = toPhone;
    }

    public static WearConnectionHelper getInstance(boolean toPhone) {
        if (toPhone) {
            if (phoneInstance == null) {
                phoneInstance = new WearConnectionHelper(true);
            }
            return phoneInstance;
        }
        if (wearInstance == null) {
            wearInstance = new WearConnectionHelper(false);
        }
        return wearInstance;
    }

    /**
     * Puts the map as an urgent data item on the path.
     */
    public void sendDataMapAsync(Context context, DataMap dataMap, final String path) {
        Log.d(TAG, "sendDataMapAsync: path = " + path + ", toPhone = " + toPhone + ", data = " + dataMap);
        try {
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
            // The entries are copied into a fresh request for this path on every call.
            putDataMapRequest.getDataMap().putAll(dataMap);
            // setUrgent asks for immediate delivery instead of batched syncing.
            PutDataRequest request = putDataMapRequest.asPutDataRequest().setUrgent();
            // Delivery failures come through the listener; the catch below covers errors thrown
            // while building the request.
            Wearable.getDataClient(context).putDataItem(request)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "sendDataMapAsync: failed on " + path, e);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "sendDataMapAsync: failed on " + path, e);
        }
    }

    /**
     * Sends the map as a message on the path to every connected node, on a new thread because
     * the node lookup blocks.
     */
    public void sendMessageAsync(final Context context, final DataMap dataMap, final String path) {
        Log.d(TAG, "sendMessageAsync: path = " + path + ", toPhone = " + toPhone);
        // Each call starts its own thread, so two calls have no guaranteed order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serialised once, and the same bytes go to every node.
                    byte[] data = dataMap.toByteArray();
                    // With no connected nodes, nothing is sent and nothing is logged.
                    for (Node node : getAllNodes(context)) {
                        Wearable.getMessageClient(context).sendMessage(node.getId(), path, data)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.e(TAG, "sendMessageAsync: failed on " + path, e);
                                    }
                                });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "sendMessageAsync: failed on " + path, e);
                }
            }
        });
        thread.start();
    }

    /**
     * Blocks for up to 5 seconds, so it must not run on the main thread. Returns an empty set when
     * the nodes cannot be read.
     */
    public Set<Node> getAllNodes(Context context) {
        Set<Node> nodes = new HashSet<>();
        try {
            // Tasks.await throws on the main thread. A timeout after 5 seconds is caught below and
            // leaves the set empty.
            List<Node> connectedNodes = Tasks.await(Wearable.getNodeClient(context).getConnectedNodes(),
                    NODES_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (connectedNodes != null) {
                nodes.addAll(connectedNodes);
            }
        } catch (Exception e) {
            Log.e(TAG, "getAllNodes: ", e);
        }
        return nodes;
    }
}
