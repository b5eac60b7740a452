package watch.richface.shared.settings;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Calendar;

import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;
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
     * Every constants class with defaults; the keys of all but the phone's are loaded into ConfigData.
     */
    public static CommonConstants[] getAllConstants() {
        // Each call builds a new array of the singleton instances.
        return new CommonConstants[]{
                ColorConstants.getInstance(),
                ComplicationConstants.getInstance(),
                WeatherConstants.getInstance(),
                SettingsConstants.getInstance(),
                PhoneConstants.getInstance()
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
        // Saving first matters: setConfigValue reads the value back from preferences, so otherwise
        // it would apply the old one.
        saveDataMap(context, dataMap);
        for (String key : dataMap.keySet()) {
            for (CommonConstants constants : getAllConstants()) {
                // Keys that no constants class knows are saved but never applied; a key known to
                // several classes is applied by each.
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
            // fromJson returns null for empty JSON; the current weather is kept then.
            if (data != null) {
                ConfigData.get().currentWeatherData = data;
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "setWeatherData: ", e);
        }
    }

    /**
     * Reads the "GOOGLE_FIT_DATA" JSON into ConfigData.fitnessDataSummary and derives today's
     * values from it.
     */
    public static void setFitData(DataMap dataMap) {
        String json = dataMap.getString("GOOGLE_FIT_DATA");
        if (json == null) {
            Log.w(TAG, "setFitData: no Google Fit data");
            return;
        }
        // Replaces the whole summary, then updates the current fields from it.
        ConfigData.get().fitnessDataSummary = new Gson().fromJson(json, FitnessDataSummary.class);
        parseFitData();
    }

    /**
     * Copies today's totals and today's activity durations of the fitness summary into the
     * current* fields that the fit complications and the today view read.
     */
    public static void parseFitData() {
        ConfigData configData = ConfigData.get();
        FitnessDataSummary summary = configData.fitnessDataSummary;
        if (summary == null) {
            return;
        }
        TotalDataSummary today = summary.getTodayDataSummary();
        // Without today's totals the previous current totals are kept.
        if (today != null) {
            configData.currentSteps = today.getSteps();
            configData.currentDistance = today.getDistance();
            configData.currentCalories = today.getCalories();
            configData.currentDuration = today.getDuration();
        }
        // Reset first, so an activity missing from today's entry shows 0 instead of an earlier
        // value.
        configData.currentWalkingDuration = 0;
        configData.currentRunningDuration = 0;
        configData.currentBikingDuration = 0;
        DailyFitnessDataSummary daily = getTodaySummary(summary);
        if (daily == null || daily.getActivities() == null) {
            return;
        }
        // If a type appears twice, the last entry wins; other types are ignored.
        for (ActivitiesData activity : daily.getActivities()) {
            switch (activity.getType()) {
                case "walking":
                    configData.currentWalkingDuration = (long) activity.getValue();
                    break;
                case "running":
                    configData.currentRunningDuration = (long) activity.getValue();
                    break;
                case "biking":
                    configData.currentBikingDuration = (long) activity.getValue();
                    break;
            }
        }
    }

    private static DailyFitnessDataSummary getTodaySummary(FitnessDataSummary summary) {
        if (summary.getDataSummaries() == null) {
            return null;
        }
        // Today is taken in the default time zone; a daily entry matches when its start falls on
        // the same day and year there.
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_YEAR);
        int year = day.get(Calendar.YEAR);
        for (DailyFitnessDataSummary daily : summary.getDataSummaries()) {
            // today and year are read before the calendar is reused for each entry.
            day.setTimeInMillis(daily.getStartTime());
            if (day.get(Calendar.DAY_OF_YEAR) == today && day.get(Calendar.YEAR) == year) {
                return daily;
            }
        }
        return null;
    }

    private static void saveDataMap(Context context, DataMap dataMap) {
        for (String key : dataMap.keySet()) {
            Log.d(TAG, "saveDataMap: " + key + " = " + dataMap.get(key));
            // Values go through savePrefs, so doubles become floats and unsupported types become
            // strings.
            PreferencesUtil.savePrefs(context, key, dataMap.get(key));
        }
    }
}
