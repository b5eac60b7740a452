package watch.richface.shared.settings;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Moves settings between received DataMaps, preferences and ConfigData.
 */
public class ConstantsDataUtil {

    private static final String TAG = "ConstantsDataUtil";

    private ConstantsDataUtil() {}

    /**
     * Every constants class whose keys are loaded into ConfigData.
     */
    private static CommonConstants[] getAllConstants() {
        return new CommonConstants[]{
                ColorConstants.getInstance(),
                ComplicationConstants.getInstance(),
                WeatherConstants.getInstance(),
                SettingsConstants.getInstance()
        };
    }

    /**
     * Loads every known key from preferences (or its default) into the current ConfigData.
     */
    public static void refreshConfigData(Context context) {
        for (CommonConstants constants : getAllConstants()) {
            for (String key : constants.getDefaultValueMap().keySet()) {
                constants.setConfigValue(context, key);
            }
        }
    }

    /**
     * Saves every key of the map, then applies each known key to ConfigData.
     */
    public static void setConstantsValueFromDataMap(Context context, DataMap dataMap) {
        saveDataMap(context, dataMap);
        for (String key : dataMap.keySet()) {
            for (CommonConstants constants : getAllConstants()) {
                if (constants.getDefaultValueMap().containsKey(key)) {
                    constants.setConfigValue(context, key);
                }
            }
        }
    }

    /**
     * Saves every key of the map, then reloads all settings into ConfigData, so values such as
     * the phone battery level and premium reach it too.
     */
    public static void saveAllDataToPreference(Context context, DataMap dataMap) {
        saveDataMap(context, dataMap);
        refreshConfigData(context);
    }

    /**
     * Reads the "WEATHER_DATA" JSON into ConfigData.currentWeatherData. A missing or unreadable
     * value leaves the current data unchanged.
     */
    public static void setWeatherData(DataMap dataMap) {
        String json = dataMap.getString("WEATHER_DATA");
        if (json == null) {
            Log.w(TAG, "setWeatherData: no weather data");
            return;
        }
        try {
            CurrentWeatherData data = new Gson().fromJson(json, CurrentWeatherData.class);
            if (data != null) {
                ConfigData.get().currentWeatherData = data;
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "setWeatherData: ", e);
        }
    }

    private static void saveDataMap(Context context, DataMap dataMap) {
        for (String key : dataMap.keySet()) {
            Log.d(TAG, "saveDataMap: " + key + " = " + dataMap.get(key));
            PreferencesUtil.savePrefs(context, key, dataMap.get(key));
        }
    }
}
