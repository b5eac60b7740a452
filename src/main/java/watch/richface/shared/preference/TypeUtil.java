package watch.richface.shared.preference;

import android.util.Log;

import com.google.android.gms.wearable.DataMap;

/**
 * Puts values of any supported type into a DataMap.
 */
public class TypeUtil {

    private static final String TAG = "TypeUtil";

    private TypeUtil() {}

    /**
     * Uses the DataMap setter for the value's runtime type. A null value is skipped; any other
     * type is stored as its String form.
     */
    public static void saveObject(DataMap map, String key, Object value) {
        // Unlike PreferencesUtil.savePrefs, null leaves any existing key as it is, and doubles and
        // byte arrays keep their type.
        if (value == null) {
            Log.w(TAG, "saveObject: null value for " + key + " skipped");
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            map.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            map.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            map.putDouble(key, (Double) value);
        } else if (value instanceof byte[]) {
            map.putByteArray(key, (byte[]) value);
        } else {
            // The receiver gets a String and cannot recover the original type.
            map.putString(key, String.valueOf(value));
        }
    }
}
