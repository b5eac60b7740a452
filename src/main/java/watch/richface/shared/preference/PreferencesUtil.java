package watch.richface.shared.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Static access to the app's default shared preferences and to the stored ConfigData.
 */
public class PreferencesUtil {

    private static final String TAG = "PreferencesUtil";

    private PreferencesUtil() {}

    private static SharedPreferences getPreferences(Context context) {
        // The same file that PreferenceManager.getDefaultSharedPreferences uses.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value for the key, or defaultValue when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPrefs(Context context, String key, T defaultValue) {
        Object value = getPreferences(context).getAll().get(key);
        // The cast is unchecked: a stored value of another type than defaultValue fails with
        // ClassCastException where the caller uses it.
        return value == null ? defaultValue : (T) value;
    }

    /**
     * Stores the value with the setter for its runtime type. Doubles are stored as floats, null
     * removes the key and any other type is stored as its String form.
     */
    public static void savePrefs(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // A Double read back later is a Float, so getPrefs callers must pass a Float default
            // for it.
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            Log.w(TAG, "savePrefs: " + key + " has type " + value.getClass().getSimpleName() + ", stored as String");
            editor.putString(key, String.valueOf(value));
        }
        // apply makes the value readable at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The stored config, or null when nothing (or unreadable JSON) is stored.
     */
    public static ConfigData getConfigData(Context context) {
        String json = getPreferences(context).getString(CommonConstants.KEY_CONFIG_DATA, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConfigData.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "getConfigData: ", e);
            return null;
        }
    }

    public static void saveConfigData(Context context, ConfigData configData) {
        // The whole config is stored as one JSON string, replacing the previous one.
        getPreferences(context).edit()
                .putString(CommonConstants.KEY_CONFIG_DATA, new Gson().toJson(configData))
                .apply();
    }
}
