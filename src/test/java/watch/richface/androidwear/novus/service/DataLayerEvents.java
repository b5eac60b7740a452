package watch.richface.androidwear.novus.service;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

/**
 * Builds the messages that the Play services data layer hands a WearableListenerService. Data
 * items can't be handed in on the JVM: the library's DataEventBuffer reads its rows through a
 * protected call between sibling classes that ART allows and HotSpot refuses.
 */
public class DataLayerEvents {

    public static MessageEvent message(final String path, final DataMap dataMap) {
        return new MessageEvent() {
            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return dataMap.toByteArray();
            }

            @Override
            public String getSourceNodeId() {
                return "node";
            }
        };
    }
}
