/*
 * Receives Wearable data-layer traffic on the watch and writes it into the shared settings and
 * fitness state. Messages are routed by path: weather and fit payloads are turned back into
 * DataMaps, stored through ConstantsDataUtil and then stamped with an update time through
 * JobTrigger, while settings messages are applied directly. Changed data items on the settings
 * path are saved to preferences. The connection, node and capability callbacks only log.
 */
package watch.richface.androidwear.novus.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;

import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.util.JobTrigger;

public class WearConnectionService extends WearableListenerService {

    private static final String TAG = "WearConnectionService";

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);

        Log.d(TAG, "onPeerConnected() called with: node = [" + node + "]");
    }

    @Override
    public void onConnectedNodes(List<Node> list) {
        super.onConnectedNodes(list);

        Log.d(TAG, "onConnectedNodes() called with: list = [" + list + "]");
    }

    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);

        Log.d(TAG, "onPeerDisconnected() called with: node = [" + node + "]");
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);

        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        String path = messageEvent.getPath();
        Log.d(TAG, "Message received on path " + path);

        // Each known path carries a DataMap serialized to bytes, so every branch rebuilds it with
        // DataMap.fromByteArray before handing it on. A path that matches none of the three cases
        // goes to the default branch.
        switch (path) {
            case "/novus_wear_weather_data":
                ConstantsDataUtil.setWeatherData(DataMap.fromByteArray(messageEvent.getData()));
                // The timestamp is set only after the weather data has been stored, so if parsing
                // or storing throws, the previous update time stays in place.
                JobTrigger.get().setLastWeatherUpdateTimeNow();
                break;
            case "/novus_wear_settings_data":
                // Settings messages get no timestamp, and unlike weather and fit data they need
                // this service as the Context.
                ConstantsDataUtil.setConstantsValueFromDataMap(this, DataMap.fromByteArray(messageEvent.getData()));
                break;
            case "/novus_wear_google_fit_data":
                ConstantsDataUtil.setFitData(DataMap.fromByteArray(messageEvent.getData()));
                // As with weather, the fit update time is stamped only after setFitData returns.
                JobTrigger.get().setLastGoogleFitUpdateTimeNow();
                break;

            default:
                super.onMessageReceived(messageEvent);
        }

    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        try {
            for (DataEvent event : dataEvents) {
                // Only TYPE_CHANGED events are handled, so deleted items are skipped.
                if (event.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }

                DataItem item = event.getDataItem();
                Log.d(TAG, "onDataChanged: path: " + item.getUri().getPath());

                // Only the settings path is acted on; items on any other path are logged and
                // ignored.
                if ("/novus_wear_settings_data".equals(item.getUri().getPath())) {
                    Log.d(TAG, "path: " + item.getUri().getPath());

                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

                    ConstantsDataUtil.saveAllDataToPreference(this, dataMap);

                    // The isLoggable check means the DataMap is only turned into a string when
                    // debug logging is enabled for this tag.
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Settings data update:" + dataMap);

                    }
                }
            }
        } finally {
            // The buffer is closed in finally, so it is released even if reading an item or saving
            // the preferences throws.
            dataEvents.close();
        }
    }
}
