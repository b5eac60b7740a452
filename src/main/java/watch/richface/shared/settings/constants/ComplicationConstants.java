/*
 * Maps the four complication positions to default complication types and reads the chosen type for
 * a position from preferences. setConfigValue copies one position's stored name into the matching
 * ConfigData field. getComplicationTypeName and getComplicationType read a position directly,
 * falling back to that position's default.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Settings for Data (WEAR side) of the Complications
 */

public class ComplicationConstants extends CommonConstants {

    // Position IDs for complications
    public static final String KEY_TOP_COMPLICATION = "0";
    /**
     * The position ids "0" to "3" double as preference keys and default-map keys, so changing one
     * changes where its choice is stored.
     */
    public static final String KEY_RIGHT_COMPLICATION = "1";
    public static final String KEY_BOTTOM_COMPLICATION = "2";
    public static final String KEY_LEFT_COMPLICATION = "3";

    // Extra keys for complications
    public static final String EXTRA_COMPLICATION_SUPPORTED_TYPES = "EXTRA_COMPLICATION_SUPPORTED_TYPES";
    public static final String EXTRA_COMPLICATION_POSITION_ID = "EXTRA_COMPLICATION_POSITION_ID";
    public static final String EXTRA_COMPLICATION_POSITION_PREF = "EXTRA_COMPLICATION_POSITION_PREF";
    /**
     * Expands to "EXTRA_COMPLICATION_PROVIDER_NAME_" through the inherited EXTRA prefix.
     */
    public static final String KEY_COMPLICATION_PROVIDER_NAME = EXTRA + "COMPLICATION_PROVIDER_NAME_";
    public static final String PREFIX_PLACEHOLDER = "placeHolder_";

    // default data for complications
    public static final String KEY_DEFAULT_VALUE_TOP_COMPLICATION = ComplicationType.PHONE_BATTERY.toString();
    /**
     * Defaults are type names taken from toString; top and bottom both default to PHONE_BATTERY.
     */
    public static final String KEY_DEFAULT_VALUE_RIGHT_COMPLICATION = ComplicationType.WATER_COUNTER.toString();
    public static final String KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION = ComplicationType.PHONE_BATTERY.toString();
    public static final String KEY_DEFAULT_VALUE_LEFT_COMPLICATION = ComplicationType.COFFEE_COUNTER.toString();

    private static ComplicationConstants instance;


    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ComplicationConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * Runs inside the base constructor and uses only static values.
     */
    @Override
    protected void loadValues() {
            putKeyValue(KEY_TOP_COMPLICATION, KEY_DEFAULT_VALUE_TOP_COMPLICATION);
            putKeyValue(KEY_RIGHT_COMPLICATION, KEY_DEFAULT_VALUE_RIGHT_COMPLICATION);
            putKeyValue(KEY_BOTTOM_COMPLICATION, KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION);
            putKeyValue(KEY_LEFT_COMPLICATION, KEY_DEFAULT_VALUE_LEFT_COMPLICATION);
    }

    /**
     * Keys other than the four position ids fall through and leave ConfigData unchanged.
     */
    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        switch (key) {
            case KEY_TOP_COMPLICATION:
                configData.topComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_RIGHT_COMPLICATION:
                configData.rightComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_BOTTOM_COMPLICATION:
                configData.bottomComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_LEFT_COMPLICATION:
                configData.leftComplication = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
        }
    }

    public String getComplicationTypeName(Context context,
                                          String position) {
        // Returns the stored name for the position, or its default; for a position outside "0" to
        // "3" the fallback is null.
        return PreferencesUtil.getPrefs(context, position, (String) getDefaultValue(position));

    }

    public ComplicationType getComplicationType(Context context,
                                                String position) {
        // The name from preferences, or the default, is passed to
        // ComplicationType.getComplicationByName to get the enum value.
        return ComplicationType.getComplicationByName(getComplicationTypeName(context, position));
    }

    /**
     * The first call builds the instance, and loadValues fills its empty map during construction.
     */
    public static ComplicationConstants getInstance() {
        if (instance == null) {
            instance = new ComplicationConstants(new ArrayMap<>());
        }
        return instance;
    }
}
