/*
 * Holds the watch face's settings and live readings in one mutable object reached through a static
 * instance. These cover complication choices, colors, goals, activity counts, weather and the
 * fitness summary. init replaces that instance with the copy returned by
 * PreferencesUtil.getConfigData, or with a fresh default when that returns null, and then
 * refreshes ConstantsDataUtil. Other code reads and writes the public fields directly; for
 * example, the watch-side fitness job assigns fitnessDataSummary here, and the constants classes
 * copy stored preferences into the color and complication fields.
 */
package watch.richface.shared.settings;

import android.content.Context;
import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class ConfigData {
    /**
     * Created eagerly, so get() returns an object with defaults even before init runs. init and
     * onDestroy reassign it, so callers should fetch it through get() each time instead of keeping
     * the reference.
     */
    public static ConfigData instance = new ConfigData();

    public String topComplication, rightComplication, bottomComplication, leftComplication;
    public int backgroundColor, textColor, borderColor;
    public int backgroundAmbientColor, textColorAmbient, borderColorAmbient;
    public String watchHands;
    public boolean hourVibrate = true;

    /**
     * Starting battery values shown until real levels are written; 60 and 80 are only initial
     * field values.
     */
    public int watchBatteryLevel = 60;
    public int phoneBatteryLevel = 80;

    public long screenTime;

    public int dateFormatSpinner, colorPreset;
    public int weatherTemp, weatherIcon;

    public boolean smoothSeconds;
    public boolean use24hFormat;
    public boolean fullAmbient;
    public boolean useAnimation;
    public boolean translucentCard;
    public boolean okCenter;
    public boolean smallCard;
    public boolean useWeather;
    public boolean useInteractive, colorOnTap, locked;
    public boolean usePreset;
    public boolean leadingZero;
    public boolean usePremium;
    public boolean showShortcuts;
    public boolean showTapIndicator;
    public boolean showHands;
    public String timeZoneId;

    public WatchOption viewOption, subViewTopOption, subViewBottomOption;
    public String distanceUnit;

    public String googleFitUpdateTime;
    public boolean loggedFromPhone;

    public int goalSteps;
    public int goalWalking;
    public int goalRunning;
    public int goalBiking;
    public int goalCalories;
    public int goalDistance;

    public int currentSteps;
    public int previousSteps;
    public int builtInSteps;

    public float currentDistance;

    public long currentDuration;

    public float currentCalories;

    public long currentWalkingDuration ;
    public long currentRunningDuration ;

    public long currentBikingDuration;

    public int currentCoffee;
    public int currentWater;
    public boolean waterAnimate;

    public int heartRate;
    public boolean readingHeartRate;

    /**
     * transient keeps this flag and the complication map below out of serialized state, so they
     * live only in memory; the constructor resets both.
     */
    public transient boolean isStopWatchRunning = false;

    // Complication data currently shown, keyed by watch face complication id
    public transient SparseArray<ComplicationData> activeComplicationDataSparseArray;

    public String weatherProvider;
    public String weatherUnit = WeatherUnit.FAHRENHEIT.name();
    public String weatherUpdateTime;
    public String weatherLocationType;
    public boolean showForecast = false;
    public float longitude;
    public float latitude;
    public int presetId;
    public int presetAmbientId;

    public int hueColor;
    public int satColor;
    public String bgHoverEnumName;
    public int textColor2;
    public int hueAmbientColor;
    public int satAmbientColor;
    public int brightnessColor;
    public int brightnessAmbientColor;
    public int textAmbientColor2;
    public String selectedCity;
    public boolean useNetworkOnWatch;
    /**
     * Placeholder weather of zeros with unit "C" and an empty list, so readers find a non-null
     * object before real weather arrives; the constructor assigns an equal placeholder again.
     */
    public CurrentWeatherData currentWeatherData = new CurrentWeatherData(0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                                                                          0.0f, "C", 0, "",
                                                                          new ArrayList<>(), null,
                                                                          0.0f);
    /**
     * Stays null until a summary is assigned, as the watch-side path of GoogleFitUpdateService
     * does.
     */
    public FitnessDataSummary fitnessDataSummary;
    public float weatherHumidity;

    /**
     * Sets defaults for a fresh config: clock view with forecast on the top sub-view, and the
     * shortcut, tap indicator, hands, preset and leading-zero options on. Goals are 6000 steps, 30
     * each for walking, running and biking, 4000 calories and 2 for distance. The complication map
     * is created here, so a ConfigData built through this constructor never has a null map.
     */
    public ConfigData() {
        usePreset = true;
        leadingZero = true;
        showShortcuts = true;
        showTapIndicator = true;
        showHands = true;
        viewOption = WatchOption.CLOCK;
        subViewTopOption = WatchOption.FORECAST;
        subViewBottomOption = WatchOption.CLOCK;
        loggedFromPhone = false;
        goalSteps = 6000; //default goal data steps
        goalWalking = 30;
        goalRunning = 30;
        goalBiking = 30;
        goalCalories = 4000;
        goalDistance = 2;
        isStopWatchRunning = false;
        activeComplicationDataSparseArray = new SparseArray<>();
        weatherUnit = WeatherUnit.FAHRENHEIT.name();
        showForecast = false;
        currentWeatherData = new CurrentWeatherData(0f, 0f, 0f, 0f, 0f, 0f, "C", 0, "", new ArrayList<>(), null, 0f);
    }

    /**
     * Returns null for an id with no stored data, as SparseArray.get does for a missing key.
     */
    public ComplicationData getComplicationData(int watchFaceComplicationId) {
        return activeComplicationDataSparseArray.get(watchFaceComplicationId);
    }

    /**
     * Each update overwrites earlier data for that id; ids not updated keep their old data.
     */
    public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData complicationData) {
        activeComplicationDataSparseArray.put(watchFaceComplicationId, complicationData);
    }

    /**
     * Returns whatever instance currently holds, including null after onDestroy until init runs
     * again.
     */
    public static ConfigData get() {
        return instance;
    }

    /**
     * Reports usePremium as is; nothing else is consulted.
     */
    public boolean isPremium() {
        return usePremium;
    }

    public static void init(Context context) {

        // A null result means no saved config, so a default-built object is used; otherwise the
        // stored copy becomes the singleton.
        if (PreferencesUtil.getConfigData(context) == null) {
            instance = new ConfigData();
        } else {
            instance = PreferencesUtil.getConfigData(context);
        }

        // Update static reference for ConstantsDataUtil so it works with the loaded config data.
        ConstantsDataUtil.refreshConfigData(context);

    }

    @NonNull
    @Override
    public String toString() {
        // Prints only some fields: goals, heart rate, water and coffee counts, previous and
        // built-in steps, preset ids, and the hue, saturation and brightness values are left out.
        // weatherHumidity is wrapped in quotes like the string fields.
        return "ConfigData{" +
                "topComplication='" + topComplication + '\'' +
                ", rightComplication='" + rightComplication + '\'' +
                ", bottomComplication='" + bottomComplication + '\'' +
                ", leftComplication='" + leftComplication + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundAmbientColor=" + backgroundAmbientColor +
                ", textColor=" + textColor +
                ", textColorAmbient=" + textColorAmbient +
                ", borderColor=" + borderColor +
                ", borderColorAmbient=" + borderColorAmbient +
                ", watchHands='" + watchHands + '\'' +
                ", watchBatteryLevel=" + watchBatteryLevel +
                ", phoneBatteryLevel=" + phoneBatteryLevel +
                ", screenTime=" + screenTime +
                ", dateFormatSpinner=" + dateFormatSpinner +
                ", colorPreset=" + colorPreset +
                ", weatherTemp=" + weatherTemp +
                ", weatherIcon=" + weatherIcon +
                ", smoothSeconds=" + smoothSeconds +
                ", use24hFormat=" + use24hFormat +
                ", fullAmbient=" + fullAmbient +
                ", useAnimation=" + useAnimation +
                ", translucentCard=" + translucentCard +
                ", okCenter=" + okCenter +
                ", smallCard=" + smallCard +
                ", useWeather=" + useWeather +
                ", useInteractive=" + useInteractive +
                ", colorOnTap=" + colorOnTap +
                ", locked=" + locked +
                ", leadingZero=" + leadingZero +
                ", usePremium=" + usePremium +
                ", showShortcuts=" + showShortcuts +
                ", showTapIndicator=" + showTapIndicator +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", viewOption=" + viewOption +
                ", subViewTopOption=" + subViewTopOption +
                ", subViewBottomOption=" + subViewBottomOption +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", googleFitUpdateTime='" + googleFitUpdateTime + '\'' +
                ", loggedFromPhone=" + loggedFromPhone +
                ", currentSteps=" + currentSteps +
                ", currentDistance=" + currentDistance +
                ", currentDuration=" + currentDuration +
                ", currentCalories=" + currentCalories +
                ", currentWalkingDuration=" + currentWalkingDuration +
                ", currentRunningDuration=" + currentRunningDuration +
                ", currentBikingDuration=" + currentBikingDuration +
                ", isStopWatchRunning=" + isStopWatchRunning +
                ", activeComplicationDataSparseArray=" + activeComplicationDataSparseArray +
                ", weatherProvider='" + weatherProvider + '\'' +
                ", weatherUnit='" + weatherUnit + '\'' +
                ", weatherUpdateTime='" + weatherUpdateTime + '\'' +
                ", weatherLocationType='" + weatherLocationType + '\'' +
                ", showForecast=" + showForecast +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", selectedCity='" + selectedCity + '\'' +
                ", useNetworkOnWatch=" + useNetworkOnWatch +
                ", currentWeatherData=" + currentWeatherData +
                ", fitnessDataSummary=" + fitnessDataSummary +
                ", weatherHumidity='" + weatherHumidity + '\'' +
                '}';
    }

    /**
     * Resets only the lock and the main view option; every other setting and reading keeps its
     * value.
     */
    public void resetData() {
        locked = false;
        viewOption = WatchOption.CLOCK;
    }

    /**
     * Clears the static reference, so get() returns null afterwards until init is called again.
     */
    public void onDestroy() {
        instance = null;
    }


}
