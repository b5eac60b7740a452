/*
 * Declares the watch-side general, goal, premium and phone battery keys, their defaults, and how
 * each stored value reaches the shared ConfigData. getInstance creates one instance whose default
 * map loadValues fills; ConstantsDataUtil then calls setConfigValue per key from refreshConfigData
 * and setConstantsValueFromDataMap. setConfigValue reads the preference with
 * PreferencesUtil.getPrefs, falls back to the default and writes the matching ConfigData field. A
 * working key therefore needs three matching parts: a constant, a default in loadValues and a case
 * in setConfigValue.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

/**
 * Settings for Data (WEAR side) of the general options, goals, premium and phone battery
 */
public class SettingsConstants extends CommonConstants {

    // Key names for general preferences
    public static final String KEY_HOUR_VIBRATE = "HOUR_VIBRATE";
    public static final String KEY_USE_24H_FORMAT = "USE_24H_FORMAT";
    public static final String KEY_COLOR_ON_TAP = "COLOR_ON_TAP";
    public static final String KEY_FULL_AMBIENT = "FULL_AMBIENT";
    public static final String KEY_USE_ANIMATION = "USE_ANIMATION";
    public static final String KEY_SHOW_TAP_INDICATOR = "SHOW_TAP_INDICATOR";
    public static final String KEY_TRANSLUCENT_CARD = "TRANSLUCENT_CARD";
    public static final String KEY_SMALL_CARD = "SMALL_CARD";
    public static final String KEY_LEADING_ZERO = "LEADING_ZERO";
    public static final String KEY_SMOOTH_SECONDS = "SMOOTH_SECONDS";
    public static final String KEY_SHOW_HANDS = "SHOW_HANDS";
    public static final String KEY_SCREEN_TIME = "SCREEN_TIME";
    public static final String KEY_BG_HOVER = "BG_HOVER";
    /**
     * Stored as the name of a GoogleFitUpdateTime constant, as its default shows, not as a number.
     */
    public static final String KEY_GOOGLE_FIT_UPDATE_TIME = "GOOGLE_FIT_UPDATE_TIME";
    /**
     * Stored as the name of a DistanceUnit constant.
     */
    public static final String KEY_DISTANCE_UNIT = "DISTANCE_UNIT";

    // Key names for goals
    public static final String KEY_GOAL_STEPS = "GOAL_STEPS";
    public static final String KEY_GOAL_WALKING = "GOAL_WALKING";
    public static final String KEY_GOAL_RUNNING = "GOAL_RUNNING";
    public static final String KEY_GOAL_BIKING = "GOAL_BIKING";
    public static final String KEY_GOAL_CALORIES = "GOAL_CALORIES";
    public static final String KEY_GOAL_DISTANCE = "GOAL_DISTANCE";

    // Sent by the phone's battery worker
    public static final String KEY_PHONE_BATTERY_LEVEL = "KEY_PHONE_BATTERY_LEVEL";

    /**
     * Built once by getInstance and held in this static field, so the default map is filled only
     * once.
     */
    private static SettingsConstants instance;

    /**
     * The base constructor calls loadValues, so the defaults are in the map as soon as the
     * instance exists.
     */
    private SettingsConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * Defaults match the ConfigData constructor and field defaults.
     */
    @Override
    protected void loadValues() {
        // Each default's boxed type fixes the cast used for its key in setConfigValue: Boolean,
        // Long, String or Integer.
        putKeyValue(KEY_HOUR_VIBRATE, true);
        putKeyValue(KEY_USE_24H_FORMAT, false);
        putKeyValue(KEY_COLOR_ON_TAP, false);
        putKeyValue(KEY_FULL_AMBIENT, false);
        putKeyValue(KEY_USE_ANIMATION, false);
        putKeyValue(KEY_SHOW_TAP_INDICATOR, true);
        putKeyValue(KEY_TRANSLUCENT_CARD, false);
        putKeyValue(KEY_SMALL_CARD, false);
        putKeyValue(KEY_LEADING_ZERO, true);
        putKeyValue(KEY_SMOOTH_SECONDS, false);
        putKeyValue(KEY_SHOW_HANDS, true);
        // 0L rather than 0, so the default is a Long and the (Long) cast in the KEY_SCREEN_TIME
        // case succeeds; an Integer default there would throw ClassCastException.
        putKeyValue(KEY_SCREEN_TIME, 0L);
        putKeyValue(KEY_BG_HOVER, "");
        putKeyValue(KEY_GOOGLE_FIT_UPDATE_TIME, GoogleFitUpdateTime.HOUR_1.name());
        putKeyValue(KEY_DISTANCE_UNIT, DistanceUnit.KM.name());
        putKeyValue(KEY_GOAL_STEPS, 6000);
        putKeyValue(KEY_GOAL_WALKING, 30);
        putKeyValue(KEY_GOAL_RUNNING, 30);
        putKeyValue(KEY_GOAL_BIKING, 30);
        putKeyValue(KEY_GOAL_CALORIES, 4000);
        putKeyValue(KEY_GOAL_DISTANCE, 2);
        // KEY_BUY_PREMIUM is inherited from CommonConstants and feeds ConfigData.usePremium below.
        putKeyValue(KEY_BUY_PREMIUM, false);
        // Stays in effect until a level is stored under this key.
        putKeyValue(KEY_PHONE_BATTERY_LEVEL, 80);
    }

    /**
     * Copies the stored value for one key into the shared config, or its default. Any key not
     * listed here is ignored.
     */
    @Override
    public void setConfigValue(Context context, String key) {
        // Fetched once per call; each case writes one field of this shared instance.
        ConfigData configData = ConfigData.get();
        // A key that has a default but no case here is ignored and never reaches ConfigData, even
        // though refreshConfigData calls this for every key of the default map.
        switch (key) {
            case KEY_HOUR_VIBRATE:
                // getPrefs casts without a check, so the stored value must have the default's
                // type; for example, a String stored under a Boolean key would throw
                // ClassCastException on this assignment.
                configData.hourVibrate = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_USE_24H_FORMAT:
                configData.use24hFormat = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_COLOR_ON_TAP:
                configData.colorOnTap = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_FULL_AMBIENT:
                configData.fullAmbient = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_USE_ANIMATION:
                configData.useAnimation = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_SHOW_TAP_INDICATOR:
                configData.showTapIndicator = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_TRANSLUCENT_CARD:
                configData.translucentCard = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_SMALL_CARD:
                configData.smallCard = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_LEADING_ZERO:
                configData.leadingZero = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_SMOOTH_SECONDS:
                configData.smoothSeconds = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_SHOW_HANDS:
                configData.showHands = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_SCREEN_TIME:
                // A screen time saved through savePrefs as an Integer goes in with putInt and then
                // fails this Long cast, so it has to arrive as a Long.
                configData.screenTime = PreferencesUtil.getPrefs(context, key, (Long) getDefaultValue(key));
                break;
            case KEY_BG_HOVER:
                configData.bgHoverEnumName = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_GOOGLE_FIT_UPDATE_TIME:
                // The enum name is kept as a raw string; no conversion back to GoogleFitUpdateTime
                // happens here.
                configData.googleFitUpdateTime = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_DISTANCE_UNIT:
                // Likewise kept as the DistanceUnit name string.
                configData.distanceUnit = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_GOAL_STEPS:
                configData.goalSteps = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_GOAL_WALKING:
                configData.goalWalking = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_GOAL_RUNNING:
                configData.goalRunning = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_GOAL_BIKING:
                configData.goalBiking = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_GOAL_CALORIES:
                configData.goalCalories = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_GOAL_DISTANCE:
                // Goal distance is an Integer; a Double value would be saved as a Float by
                // savePrefs and then fail this cast.
                configData.goalDistance = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
            case KEY_BUY_PREMIUM:
                // The premium key is read into usePremium, a field whose name differs from the
                // key's.
                configData.usePremium = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
            case KEY_PHONE_BATTERY_LEVEL:
                // ConstantsDataUtil.saveAllDataToPreference reloads every key after saving, so a
                // newly received level reaches this field.
                configData.phoneBatteryLevel = PreferencesUtil.getPrefs(context, key, (Integer) getDefaultValue(key));
                break;
        }
    }

    /**
     * The first call builds the instance; every later call returns that same object and its
     * default map.
     */
    public static SettingsConstants getInstance() {
        if (instance == null) {
            instance = new SettingsConstants(new ArrayMap<>());
        }
        return instance;
    }
}
