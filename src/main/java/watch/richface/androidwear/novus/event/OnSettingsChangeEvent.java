/*
 * Carries a list of setting keys, logs it once at construction and returns that same reference
 * from getKeys.
 */
package watch.richface.androidwear.novus.event;

import android.util.Log;

import java.util.List;

// OnSettingsChangeEvent is send on settings change
public class OnSettingsChangeEvent {
    private List<String> keys;

    public OnSettingsChangeEvent(List<String> keys) {
        Log.d("OnSettingsChangeEvent", "OnSettingsChangeEvent() called with: keys = [" + keys + "]");
        // Stored as passed, so a null or duplicate-filled list is kept as is.
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }
}
