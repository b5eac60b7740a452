/*
 * Produces current weather for a location. getWeather reads the provider, location mode and unit
 * from preferences and asks the chosen provider for raw data. It packs that data, a day or night
 * weather type and a city name into a CurrentWeatherData, which
 * getConvertedCurrentWeatherDataAsJson serializes with Gson. getRoundTemp turns a Celsius reading
 * into a whole number in the requested unit, and getFindCityUrl builds a city lookup query from
 * coordinates.
 */
package watch.richface.shared.weather;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.providers.OpenWeatherMapProvider;
import watch.richface.shared.weather.providers.YRWeatherProvider;

public class WeatherUtil {
    private static final String TAG = "WeatherUtil";

    /**
     * Celsius input is rounded as is; any other unit is first converted with F = C × 1.8 + 32.
     * HALF_UP rounds ties away from zero: 21.5 gives 22 in Celsius, 70.7 rounds to 71 in
     * Fahrenheit, and -2.5 gives -3.
     */
    public static int getRoundTemp(WeatherUnit weatherUnit, double temp ) {
        BigDecimal bigVal = WeatherUnit.CELSIUS.equals(weatherUnit) ? new BigDecimal(temp) : new BigDecimal( temp * 1.80 + 32.0 );
        return bigVal.setScale( 0, RoundingMode.HALF_UP ).intValue();
    }

    /**
     * Coordinates are written with five decimals in the given locale, so that locale's decimal
     * separator ends up in the query; the two values are joined by an encoded comma.
     */
    public static StringBuilder getFindCityUrl(final Location mCurrentLocation, Locale locale) {
        return new StringBuilder().append("http://gws2.maps.yahoo.com/findlocation?pf=1&locale=en_US&offset=15&flags=&q=")
                .append(String.format(locale, "%.5f", mCurrentLocation.getLatitude()))
                .append("%2C")
                .append(String.format(locale, "%.5f", mCurrentLocation.getLongitude()))
                .append("&gflags=R&start=0&count=100&format=json");
    }

    public static CurrentWeatherData getWeather(Context context, Location mCurrentLocation) throws Exception {
        // A missing location yields null rather than an exception, so callers must handle both
        // outcomes.
        if (mCurrentLocation == null) {
            Log.d("UpdateWeatherService", "Not found last location ");
            return null;
        }

        // Get preferences
        String weatherProvider = PreferencesUtil.getPrefs(context, WeatherConstants.KEY_WEATHER_PROVIDER,
                (String) WeatherConstants.getInstance().getDefaultValue(WeatherConstants.KEY_WEATHER_PROVIDER));

        RichFaceWeather weatherData;

        // Any provider setting other than the two known names falls back to YR.
        if (WeatherProviders.YR.toString().equals(weatherProvider)) {
            weatherData = new YRWeatherProvider().getCurrentWeather(mCurrentLocation);
        } else if (WeatherProviders.OPEN_WEATHER_MAP.toString().equals(weatherProvider)) {
            weatherData = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
        } else {
            weatherData = new YRWeatherProvider().getCurrentWeather(mCurrentLocation);
        }

        if (weatherData == null) {
            throw new Exception("RichFaceWeather is null");
        }

        // AUTOMATIC mode uses the provider's city name; otherwise the saved city is used, or an
        // empty string when none is stored.
        WeatherLocation locationType = WeatherConstants.getLocationType(context);
        String city = WeatherLocation.AUTOMATIC.equals(locationType) ?
                weatherData.getCityName() : PreferencesUtil.getPrefs(context, WeatherConstants.KEY_SELECTED_CITY, "");

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // Day covers hours 7 through 21, so at 6:59 or 22:00 the night variant of the weather type
        // is chosen.
        boolean isDay = hour < 22 && hour > 6;
        String unit = PreferencesUtil.getPrefs(context, WeatherConstants.KEY_WEATHER_UNIT,
                (String) WeatherConstants.getInstance().getDefaultValue(WeatherConstants.KEY_WEATHER_UNIT));
        WeatherUnit unitType = WeatherUnit.getUnitByName(unit);

        // The unit is passed by name and the weather type by ordinal, so reordering the
        // weather-type enum changes what stored numbers mean.
        return new CurrentWeatherData(
                weatherData.getTempC(), weatherData.getTempF(),
                weatherData.getTempMinC(), weatherData.getTempMinF(),
                weatherData.getTempMaxC(), weatherData.getTempMaxF(),
                unitType.name(), weatherData.getWeatherType(weatherData.getSymbol(), isDay).ordinal(),
                city, weatherData.getDayForecasts(), weatherData.getHourForecasts(), weatherData.getHumidity());
    }

    public static String getConvertedCurrentWeatherDataAsJson(CurrentWeatherData resultObject) {
        String json = new Gson().toJson(resultObject);
        Log.d(TAG, "Get current weather data as json : " + json);
        return json;
    }
}
