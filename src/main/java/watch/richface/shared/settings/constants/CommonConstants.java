/*
 * Base for the settings constants classes: it holds shared string constants (message paths, keys,
 * text pieces) and a per-instance map from preference key to default value. Subclasses fill that
 * map in loadValues, which the constructor calls, and copy stored settings into ConfigData through
 * setConfigValue.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

public abstract class CommonConstants {

    public static final String ZERO = "0";

    // Elements
    public static final String PERCENTAGE = "%";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String DASH = "-";
    public static final String DOT = ".";
    public static final String EMPTY = " ";
    public static final String DEGREE = "\u00b0";

    // Day Time
    public static final String AM = "AM";
    public static final String PM = "PM";
    public static final String STARTED = "started";
    public static final String STOPPED = "stopped";

    public static final String PATH = "/novus_wear";
    public static final String PREMIUM_SKU = "premium_novus_sku";

    /**
     * Each path is PATH plus a suffix; for example, START_WATCH_FACE_PATH becomes
     * "/novus_wear_start_watchface".
     */
    public static final String START_WATCH_FACE_PATH = PATH + "_start_watchface";
    public static final String STOP_WATCH_FACE_PATH = PATH +"_stop_watchface";
    public static final String PHONE_BATTERY_PATH = PATH +"_phone_battery_data";
    public static final String OPEN_SETTINGS_ON_PHONE_PATH = PATH + "_open_settings_on_phone";
    public static final String SETTINGS_DATA_PATH = PATH + "_settings_data";
    public static final String REQUEST_WEATHER_PATH = PATH + "_request_weather";
    public static final String WEATHER_DATA_PATH = PATH + "_weather_data";
    public static final String GOOGLE_FIT_DATA_PATH = PATH + "_google_fit_data";
    public static final String REQUEST_GOOGLE_FIT_PATH = PATH + "_request_google_fit";

    // Keys
    public static final String KEY_BUY_PREMIUM = "BUY_PREMIUM";
    public static final String REGISTER_TOKEN = "token";

    public static final String ACTION_UPDATE_GOOGLE_FIT = "ACTION_UPDATE_GOOGLE_FIT";
    public static final String ACTION_UPDATE_WEATHER = "ACTION_UPDATE_WEATHER";

    public static final String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";

    /**
     * GoogleFitUpdateService uses this as the WorkManager input key for its from-phone flag.
     */
    public static final String FIT_DATA_FROM_PHONE = "FIT_DATA_FROM_PHONE";

    public static final String WEAR_2 = "wear2";
    protected static final String EXTRA = "EXTRA_";
    protected static final String ACTION = "ACTION_";

    /**
     * Built from the EXTRA prefix, giving "EXTRA_INTERACTIVE".
     */
    public static final String INTERACTIVE = EXTRA + "INTERACTIVE";

    protected abstract void loadValues();
    public abstract void setConfigValue(Context context, String key);

    ArrayMap<String, Object> defaultValueMap = new ArrayMap<>();
    /**
     * loadValues is called here, before subclass instance fields are initialized, so overrides
     * must use only static data. The passed map replaces the field's initial map, so defaults land
     * in the caller's map.
     */
    protected CommonConstants(ArrayMap<String, Object> defaultValueMap) {
        this.defaultValueMap = defaultValueMap;
        loadValues();
    }

    protected void putKeyValue(String key, Object value) {
        defaultValueMap.put(key, value);
    }

    /**
     * Returns null for an unknown key. The cast is unchecked, so a wrong expected type fails as
     * ClassCastException at the caller, not here.
     */
    public <T> T getDefaultValue(String key) {
        return defaultValueMap.containsKey(key) ? (T) defaultValueMap.get(key) : null;
    }

    /**
     * Returns the live map, not a copy; changes made through it alter the defaults.
     */
    public ArrayMap<String, Object> getDefaultValueMap() {
        return defaultValueMap;
    }

}
