/*
 * Builds a current-weather request from a location, the stored or default base URL and the API key
 * resource, fetches it over HTTP and parses the JSON with Gson into the provider's model, returned
 * as RichFaceWeather. The units=metric parameter makes the service answer in Celsius.
 */
package watch.richface.shared.weather.providers;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.shared.R;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.weather.model.OWMCurrentWeather;
import watch.richface.shared.weather.model.RichFaceWeather;

/**
 * Current weather from OpenWeatherMap, in Celsius. It gives no forecasts.
 */
public class OpenWeatherMapProvider {

    private static final String TAG = "OpenWeatherMapProvider";

    private static final String CURRENT_WEATHER_PATH = "/data/2.5/weather";

    private OpenWeatherMapProvider() {}

    /**
     * Throws when the service cannot be reached or answers with no weather.
     */
    public static RichFaceWeather getCurrentWeather(Location location) throws IOException {
        Context context = RichfaceApplication.getAppContext();
        // Four decimals with Locale.US keep a dot as decimal mark whatever the device locale, e.g.
        // latitude 59.91273 becomes lat=59.9127.
        String url = WeatherConstants.getServiceUrl(context, WeatherConstants.KEY_OPEN_WEATHER_MAP_URL)
                + CURRENT_WEATHER_PATH
                + String.format(Locale.US, "?lat=%.4f&lon=%.4f&units=metric&appid=%s",
                location.getLatitude(), location.getLongitude(),
                context.getString(R.string.open_weather_map_api_key));

        // HttpUtil.get blocks on the network, so this must run off the main thread; a non-200
        // answer throws before any parsing.
        OWMCurrentWeather weather = new Gson().fromJson(HttpUtil.get(url), OWMCurrentWeather.class);
        // Gson returns null for an empty body and leaves fields it did not find as null, so each
        // part read below is checked first.
        if (weather == null || weather.getMain() == null || weather.getWeatherList() == null
                || weather.getWeatherList().isEmpty()) {
            throw new IOException("No weather in the answer of " + CURRENT_WEATHER_PATH);
        }
        // The adapter reads the day's lowest and highest from its own fields.
        weather.setMinTempInC((float) weather.getMain().getTemp_min());
        weather.setMaxTempInC((float) weather.getMain().getTemp_max());
        Log.d(TAG, "getCurrentWeather: " + weather.getName() + " " + weather.getMain().getTemp());
        return weather;
    }
}
