package watch.richface.shared.weather.providers;

import android.location.Location;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.model.WeatherType;
import watch.richface.shared.weather.model.YRCurrentWeather;

/**
 * Weather from YR's location forecast (MET Norway), in Celsius: the first time step is the current
 * weather, the next steps become HourForecasts, the steps of today give today's lowest and highest,
 * and each coming day becomes a DayForecast. The forecast names no place, so the city name is empty.
 */
public class YRWeatherProvider {

    private static final String TAG = "YRWeatherProvider";

    private static final String FORECAST_PATH = "/weatherapi/locationforecast/2.0/compact";
    private static final int HOUR_FORECASTS = 24;

    /**
     * SimpleDateFormat is not thread-safe. Each provider instance has its own, so one instance
     * should not be used from two threads at once.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    public YRWeatherProvider() {
        // YR times end in a literal Z, so they must be parsed as UTC.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Throws when the service cannot be reached or answers with no time steps.
     */
    public RichFaceWeather getCurrentWeather(Location location) throws IOException, ParseException {
        String url = WeatherConstants.getServiceUrl(RichfaceApplication.getAppContext(), WeatherConstants.KEY_YR_URL)
                + FORECAST_PATH
                + String.format(Locale.US, "?lat=%.4f&lon=%.4f", location.getLatitude(), location.getLongitude());

        // A body without "properties" gives null from getAsJsonObject and then a
        // NullPointerException. Only a missing or empty timeseries gets the IOException below.
        JsonArray timeseries = JsonParser.parseString(HttpUtil.get(url)).getAsJsonObject()
                .getAsJsonObject("properties").getAsJsonArray("timeseries");
        if (timeseries == null || timeseries.size() == 0) {
            throw new IOException("No time steps in the answer of " + FORECAST_PATH);
        }

        YRCurrentWeather weather = new YRCurrentWeather();
        weather.setCityName("");
        // Days are split in the device's default time zone, not in UTC.
        Calendar calendar = Calendar.getInstance();
        // -1 marks that no day has started yet.
        int day = -1;
        boolean today = true;
        long dayStart = 0;
        float min = 0;
        float max = 0;
        int daySymbol = 0;
        for (int i = 0; i < timeseries.size(); i++) {
            JsonObject step = timeseries.get(i).getAsJsonObject();
            JsonObject data = step.getAsJsonObject("data");
            JsonObject details = data.getAsJsonObject("instant").getAsJsonObject("details");
            Date time = timeFormat.parse(step.get("time").getAsString());
            float temp = details.get("air_temperature").getAsFloat();
            // The last step has no symbol code and gives CLEAR_SKY_DAY.
            int symbol = getWeatherType(getSymbolCode(data)).ordinal();
            // The first step is the current weather and also counts toward today's lowest and
            // highest.
            if (i == 0) {
                weather.setDate(time);
                weather.setTemp(temp);
                weather.setSymbol(symbol);
                if (details.has("relative_humidity")) {
                    weather.setHumidity(details.get("relative_humidity").getAsFloat());
                }
            } else if (weather.getHourForecasts().size() < HOUR_FORECASTS) {
                weather.getHourForecasts().add(new HourForecast(time.getTime(), temp, symbol));
            }

            calendar.setTime(time);
            // The day of year is at most 366, so this key is unique per day: year 7, day 45 gives
            // 7045.
            int stepDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (stepDay != day) {
                // Closes the previous day before starting this one. Only the first day closed is
                // treated as today.
                if (day != -1) {
                    addDay(weather, today, dayStart, min, max, daySymbol);
                    // The first calendar day in the series counts as today, whatever day the
                    // device is on.
                    today = false;
                }
                day = stepDay;
                // Truncation to local midnight only affects dayStart, because the next step sets
                // the calendar again from its own time.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dayStart = calendar.getTimeInMillis();
                min = temp;
                max = temp;
                daySymbol = symbol;
            } else {
                min = Math.min(min, temp);
                max = Math.max(max, temp);
                // A day shows the weather of its last step up to noon.
                if (calendar.get(Calendar.HOUR_OF_DAY) <= 12) {
                    // The calendar still holds this step's local time here, and a step at exactly
                    // 12:00 still counts.
                    daySymbol = symbol;
                }
            }
        }
        // Closes the last day. With a single step, today's range is that one temperature.
        addDay(weather, today, dayStart, min, max, daySymbol);
        Log.d(TAG, "getCurrentWeather: " + weather.getTemp() + ", " + weather.getDayForecasts().size() + " days");
        return weather;
    }

    /**
     * Today's lowest and highest go to the current weather; each coming day becomes a forecast.
     */
    private static void addDay(YRCurrentWeather weather, boolean today, long dayStart, float min, float max, int symbol) {
        if (today) {
            weather.setTempMinC(min);
            weather.setTempMaxC(max);
        } else {
            weather.addDayForecast(new DayForecast(dayStart, min, max, symbol));
        }
    }

    /**
     * Symbol of the shortest period the step has, or null for the last step, which has none.
     */
    private static String getSymbolCode(JsonObject data) {
        // Shortest period first, so next_1_hours wins when several are present.
        for (String period : new String[]{"next_1_hours", "next_6_hours", "next_12_hours"}) {
            if (data.has(period)) {
                return data.getAsJsonObject(period).getAsJsonObject("summary").get("symbol_code").getAsString();
            }
        }
        return null;
    }

    /**
     * YR symbol codes such as "clearsky_day", "lightrainshowers_night" or "cloudy". Codes with no
     * "_night" ending count as day; unknown codes give clear sky by day.
     */
    private static WeatherType getWeatherType(String symbolCode) {
        if (symbolCode == null) {
            return WeatherType.CLEAR_SKY_DAY;
        }
        String kind;
        // Order matters: "heavyrainandthunder" must become THUNDERSTORM, "lightsnowshowers" SNOW
        // and "rainshowers" SHOWER_RAIN before the plain rain test.
        if (symbolCode.contains("thunder")) {
            kind = "THUNDERSTORM";
        } else if (symbolCode.contains("snow") || symbolCode.contains("sleet")) {
            kind = "SNOW";
        } else if (symbolCode.contains("showers")) {
            kind = "SHOWER_RAIN";
        } else if (symbolCode.contains("rain")) {
            kind = "RAIN";
        } else if (symbolCode.startsWith("fog")) {
            kind = "MIST";
        } else if (symbolCode.startsWith("fair")) {
            kind = "FEW_CLOUDS";
        } else if (symbolCode.startsWith("partlycloudy")) {
            kind = "SCATTERED_CLOUDS";
        } else if (symbolCode.startsWith("cloudy")) {
            kind = "BROKEN_CLOUDS";
        } else {
            kind = "CLEAR_SKY";
        }
        // The built name must exist in WeatherType; a kind without a DAY and NIGHT pair would
        // throw IllegalArgumentException.
        return WeatherType.valueOf(kind + (symbolCode.endsWith("_night") ? "_NIGHT" : "_DAY"));
    }
}
