/*
 * Maps six color preference keys to defaults taken from PRESET_COLOR_1 and copies stored values
 * into ConfigData. The shared constructor calls loadValues to fill the default map. setConfigValue
 * reads one key from preferences, falling back to its default, into the matching ConfigData field.
 * The two getters read a stored value directly without touching ConfigData.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Settings for Data (WEAR side) of the Color options that will be displayed on user UI
 */
public class ColorConstants extends CommonConstants {

    // Key names for color preferences
    public static final String KEY_BG_INTERACTIVE_COLOR = "BG_INTERACTIVE_COLOR";
    /**
     * Each key serves both as the preference key and as the lookup key in the default map.
     */
    public static final String KEY_BG_AMBIENT_COLOR = "BG_AMBIENT_COLOR";
    public static final String KEY_PRESET_INTERACTIVE_COLOR = "PRESET_INTERACTIVE_COLOR";
    public static final String KEY_PRESET_AMBIENT_COLOR = "PRESET_AMBIENT_COLOR";
    public static final String KEY_TEXT_INTERACTIVE_COLOR = "TEXT_INTERACTIVE_COLOR";
    public static final String KEY_TEXT_AMBIENT_COLOR = "TEXT_AMBIENT_COLOR";

    // default configuration for colors
    private static final int DEFAULT_PRESET_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    /**
     * Every background and preset default is PRESET_COLOR_1's background color, and both text
     * defaults are its text color.
     */
    private static final int DEFAULT_PRESET_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_BG_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_BG_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    private static final int DEFAULT_VALUE_TEXT_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();

    /**
     * Built lazily by getInstance on first use.
     */
    private static ColorConstants instance;

    protected ColorConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * Runs from the CommonConstants constructor, so it uses only static defaults, which are ready
     * before any instance exists.
     */
    @Override
    protected void loadValues() {
        putKeyValue(KEY_BG_INTERACTIVE_COLOR, DEFAULT_VALUE_BG_INTERACTIVE_COLOR);
        putKeyValue(KEY_BG_AMBIENT_COLOR, DEFAULT_VALUE_BG_AMBIENT_COLOR);
        putKeyValue(KEY_TEXT_INTERACTIVE_COLOR, DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR);
        putKeyValue(KEY_TEXT_AMBIENT_COLOR, DEFAULT_VALUE_TEXT_AMBIENT_COLOR);
        putKeyValue(KEY_PRESET_INTERACTIVE_COLOR, DEFAULT_PRESET_INTERACTIVE_COLOR);
        putKeyValue(KEY_PRESET_AMBIENT_COLOR, DEFAULT_PRESET_AMBIENT_COLOR);
    }

    /**
     * Keys outside the six color keys match no case and change nothing. If no preference is stored
     * for KEY_PRESET_INTERACTIVE_COLOR, presetId receives PRESET_COLOR_1's background color value,
     * the same default the background keys use.
     */
    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        switch (key) {
            case KEY_BG_INTERACTIVE_COLOR:
                configData.backgroundColor = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_TEXT_INTERACTIVE_COLOR:
                configData.textColor = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_BG_AMBIENT_COLOR:
                configData.backgroundAmbientColor = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_TEXT_AMBIENT_COLOR:
                configData.textColorAmbient = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_PRESET_INTERACTIVE_COLOR:
                configData.presetId = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
            case KEY_PRESET_AMBIENT_COLOR:
                configData.presetAmbientId = PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
                break;
        }
    }

    /**
     * The first call creates the instance with an empty ArrayMap, which loadValues fills during
     * construction.
     */
    public static ColorConstants getInstance() {
        if (instance == null) {
            instance = new ColorConstants(new ArrayMap<>());
        }
        return instance;
    }

    /**
     * Stored color for the given key, or its default value
     */
    public int getColorByKey(Context context, String key) {
        // The fallback comes from the singleton's default map; for a key outside the six color
        // keys getDefaultValue yields null.
        return PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key));
    }

    /**
     * The stored int, or the key's default, is treated as a preset id and resolved by
     * PresetColor.getPresetColorById.
     */
    public PresetColor getColorBgHueSatByKey(Context context, String key) {
        return PresetColor.getPresetColorById(PreferencesUtil.getPrefs(context, key, (Integer) getInstance().getDefaultValue(key)));
    }
}
