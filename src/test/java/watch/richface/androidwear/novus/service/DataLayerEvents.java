package watch.richface.androidwear.novus.service;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the messages and data items that the Play services data layer hands a
 * WearableListenerService, and reads what WearConnectionHelper sent into it.
 */
public class DataLayerEvents {

    public static MessageEvent message(final String path, final DataMap dataMap) {
        return new MessageEvent() {
            @Override
            public int getRequestId() {
                // Fixed values: the node id "node" is also the host of the data item URIs below.
                return 1;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                // Serialized again from the map on every call.
                return dataMap.toByteArray();
            }

            @Override
            public String getSourceNodeId() {
                return "node";
            }
        };
    }

    /**
     * One changed data item. The library's buffer reads its rows through a protected call between
     * sibling classes that ART allows and HotSpot refuses, so this one hands out the event itself.
     */
    public static DataEventBuffer dataChanged(final String path, final DataMap dataMap) {
        final DataItem item = new DataItem() {
            @Override
            public Uri getUri() {
                return Uri.parse("wear://node" + path);
            }

            @Override
            public byte[] getData() {
                return dataMap.toByteArray();
            }

            @Override
            public DataItem setData(byte[] data) {
                // The items are read-only; only the listener reads them.
                throw new UnsupportedOperationException();
            }

            @Override
            public Map<String, DataItemAsset> getAssets() {
                return Collections.emptyMap();
            }

            @Override
            public DataItem freeze() {
                // Returns the same object rather than a copy.
                return this;
            }

            @Override
            public boolean isDataValid() {
                return true;
            }
        };
        final DataEvent event = new DataEvent() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public int getType() {
                // Always reported as changed, never as deleted.
                return DataEvent.TYPE_CHANGED;
            }

            @Override
            public DataEvent freeze() {
                return this;
            }

            @Override
            public boolean isDataValid() {
                return true;
            }
        };
        // Only iterating yields the event; the rest of the buffer is backed by a holder with zero
        // rows.
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Collections.singletonList(event).iterator();
            }
        };
    }

    /**
     * What WearConnectionHelper logged for each send on the path, e.g.
     * "sendDataMapAsync: path = /novus_wear_settings_data, toPhone = true, data = {0=WEATHER}".
     */
    public static List<String> sent(String path) {
        List<String> sends = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WearConnectionHelper")) {
            // The trailing comma stops a path from matching a longer one that starts with it, such
            // as "/a" matching "/a_b".
            if (item.msg.contains("path = " + path + ",")) {
                sends.add(item.msg);
            }
        }
        // In log order; the list is empty when nothing was sent on the path.
        return sends;
    }
}
