package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;

/**
 * Settings for Data (WEAR side) of the weather options
 */
public class WeatherConstants extends CommonConstants {

    // Key names for weather preferences
    public static final String KEY_WEATHER_PROVIDER = "WEATHER_PROVIDER";
    public static final String KEY_WEATHER_UNIT = "WEATHER_UNIT";
    public static final String KEY_SELECTED_CITY = "SELECTED_CITY";
    public static final String KEY_WEATHER_LOCATION_TYPE = "WEATHER_LOCATION_TYPE";
    public static final String KEY_WEATHER_UPDATE_TIME = "WEATHER_UPDATE_TIME";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGITUDE = "LONGITUDE";
    public static final String KEY_USE_NETWORK_ON_WATCH = "USE_NETWORK_ON_WATCH";
    // Base URLs of the weather services; runs here point them at a replacement server
    public static final String KEY_YR_URL = "YR_URL";
    public static final String KEY_OPEN_WEATHER_MAP_URL = "OPEN_WEATHER_MAP_URL";

    /**
     * Created on the first getInstance call and then reused.
     */
    private static WeatherConstants instance;

    /**
     * The base constructor calls loadValues, so the defaults are in the map as soon as the
     * instance exists.
     */
    private WeatherConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // Enum defaults are stored by name(). getLocationByName and getUnitByName match names
        // exactly, so renaming a constant makes already stored values fall back to the default.
        putKeyValue(KEY_WEATHER_PROVIDER, WeatherProviders.YR.name());
        putKeyValue(KEY_WEATHER_UNIT, WeatherUnit.FAHRENHEIT.name());
        putKeyValue(KEY_SELECTED_CITY, "");
        putKeyValue(KEY_WEATHER_LOCATION_TYPE, WeatherLocation.AUTOMATIC.name());
        putKeyValue(KEY_WEATHER_UPDATE_TIME, GoogleFitUpdateTime.HOUR_1.name());
        // Latitude and longitude defaults must stay Float, because setConfigValue casts them to
        // Float; a double or int here would throw ClassCastException.
        putKeyValue(KEY_LATITUDE, 0f);
        putKeyValue(KEY_LONGITUDE, 0f);
        // Must stay Boolean to match the cast in setConfigValue.
        putKeyValue(KEY_USE_NETWORK_ON_WATCH, false);
        // The two URL keys have no case in setConfigValue; they are read only through
        // getServiceUrl.
        putKeyValue(KEY_YR_URL, "https://api.met.no");
        putKeyValue(KEY_OPEN_WEATHER_MAP_URL, "https://api.openweathermap.org");
    }

    /**
     * Copies the stored value for one weather key into the shared config, or its default. Any key
     * not listed here is ignored.
     */
    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        // A switch on a String calls hashCode, so a null key throws NullPointerException here.
        switch (key) {
            case KEY_WEATHER_PROVIDER:
                // Each cast must match the type put in loadValues for that key.
                configData.weatherProvider = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_WEATHER_UNIT:
                configData.weatherUnit = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_SELECTED_CITY:
                configData.selectedCity = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_WEATHER_LOCATION_TYPE:
                configData.weatherLocationType = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_WEATHER_UPDATE_TIME:
                configData.weatherUpdateTime = PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
                break;
            case KEY_LATITUDE:
                configData.latitude = PreferencesUtil.getPrefs(context, key, (Float) getDefaultValue(key));
                break;
            case KEY_LONGITUDE:
                configData.longitude = PreferencesUtil.getPrefs(context, key, (Float) getDefaultValue(key));
                break;
            case KEY_USE_NETWORK_ON_WATCH:
                configData.useNetworkOnWatch = PreferencesUtil.getPrefs(context, key, (Boolean) getDefaultValue(key));
                break;
        }
    }

    public static WeatherConstants getInstance() {
        if (instance == null) {
            instance = new WeatherConstants(new ArrayMap<>());
        }
        return instance;
    }

    /**
     * Stored location type, or AUTOMATIC when nothing (or an unknown name) is stored.
     */
    public static WeatherLocation getLocationType(Context context) {
        return WeatherLocation.getLocationByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_LOCATION_TYPE,
                (String) getInstance().getDefaultValue(KEY_WEATHER_LOCATION_TYPE)));
    }

    /**
     * Stored base URL of a weather service (KEY_YR_URL or KEY_OPEN_WEATHER_MAP_URL), or the
     * public service.
     */
    public static String getServiceUrl(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key));
    }
}
