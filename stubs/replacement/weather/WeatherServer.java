/*
 * Replacement weather server: a stand-in, written for runs here, for the public services of YR
 * (MET Norway's location forecast) and OpenWeatherMap (current weather). It listens on 127.0.0.1 at
 * a free port and answers each service's request path in that service's JSON format for the place
 * of places.csv (next to this file) nearest to the requested coordinates. Point the weather
 * providers' base-URL settings (WeatherConstants.KEY_YR_URL, KEY_OPEN_WEATHER_MAP_URL) at
 * getBaseUrl().
 */
package replacement.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves fixed weather for local runs in the JSON shapes of YR's compact location forecast and
 * OpenWeatherMap's current weather, built from the rows of places.csv. start reads the file and
 * binds an HttpServer to a free loopback port; both paths go to answer, which parses lat and lon,
 * picks the nearest place by great-circle angle and builds the body. Unlike the real services,
 * every answer comes from the file's static figures, not from observations or model runs.
 */
public class WeatherServer {

    /**
     * The data file, relative to the project folder (the working directory of the runs).
     */
    public static final String PLACES_FILE = "stubs/replacement/weather/places.csv";

    public static final String YR_PATH = "/weatherapi/locationforecast/2.0/compact";
    public static final String OPEN_WEATHER_MAP_PATH = "/data/2.5/weather";

    private static final long HOUR = 3600 * 1000L;
    private static final int DAYS = 3;

    /**
     * Each sky in YR's symbol code (with a _day/_night ending where YR has one) and in
     * OpenWeatherMap's condition id, group, description and icon number.
     */
    private enum Sky {
        CLEARSKY("clearsky", true, 800, "Clear", "clear sky", "01"),
        FAIR("fair", true, 801, "Clouds", "few clouds", "02"),
        PARTLYCLOUDY("partlycloudy", true, 802, "Clouds", "scattered clouds", "03"),
        CLOUDY("cloudy", false, 804, "Clouds", "overcast clouds", "04"),
        RAINSHOWERS("rainshowers", true, 521, "Rain", "shower rain", "09"),
        RAIN("rain", false, 501, "Rain", "moderate rain", "10"),
        THUNDER("rainandthunder", false, 211, "Thunderstorm", "thunderstorm", "11"),
        SNOW("snow", false, 601, "Snow", "snow", "13"),
        FOG("fog", false, 741, "Fog", "fog", "50");

        final String yrCode;
        final boolean dayAndNight;
        final int owmId;
        final String owmMain;
        final String owmDescription;
        final String owmIcon;

        Sky(String yrCode, boolean dayAndNight, int owmId, String owmMain, String owmDescription, String owmIcon) {
            this.yrCode = yrCode;
            this.dayAndNight = dayAndNight;
            this.owmId = owmId;
            this.owmMain = owmMain;
            this.owmDescription = owmDescription;
            this.owmIcon = owmIcon;
        }
    }

    private static class Place {
        String name;
        double latitude;
        double longitude;
        double temp;
        double humidity;
        Sky sky;
        double[] min = new double[DAYS];
        double[] max = new double[DAYS];
        Sky[] daySky = new Sky[DAYS];
    }

    private final HttpServer server;
    private final List<Place> places;

    private WeatherServer(List<Place> places) throws IOException {
        this.places = places;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(YR_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, true);
            }
        });
        server.createContext(OPEN_WEATHER_MAP_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, false);
            }
        });
        server.start();
    }

    /**
     * Reads PLACES_FILE and starts listening.
     */
    public static WeatherServer start() throws IOException {
        return new WeatherServer(readPlaces(new File(PLACES_FILE)));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean yr) throws IOException {
        int code = 200;
        String body;
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestURI().getPath().equals(yr ? YR_PATH : OPEN_WEATHER_MAP_PATH)) {
            code = 404;
            body = "{\"message\":\"Not found\"}";
        } else if (yr && exchange.getRequestHeaders().getFirst("User-Agent") == null) {
            // YR refuses requests that do not say who sends them.
            code = 403;
            body = "{\"message\":\"Missing User-Agent\"}";
        } else {
            try {
                // The appid key that OpenWeatherMap requires is never read here, so a request
                // without a valid key still gets data, where the real service answers 401.
                double latitude = Double.parseDouble(String.valueOf(query.get("lat")));
                double longitude = Double.parseDouble(String.valueOf(query.get("lon")));
                Place place = nearest(latitude, longitude);
                body = yr ? yrForecast(place, latitude, longitude)
                        : openWeatherMapCurrent(place, latitude, longitude, query.get("units"));
            } catch (NumberFormatException e) {
                code = 400;
                body = "{\"message\":\"Wrong latitude or longitude\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double distance = distance(latitude, longitude, place.latitude, place.longitude);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    /**
     * Great-circle angle between two points (haversine), enough to compare distances.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Night when the sun time at the longitude is before 6:00 or from 18:00.
     */
    private static boolean isNight(long time, double longitude) {
        // Day and night come from this fixed sun-time rule, not from the sunrise and sunset the
        // real services use; e.g. at longitude 15 and 05:00 UTC the sun hour is 5 + 1 = 6, so it
        // counts as day.
        double sunHour = ((time / (double) HOUR) + longitude / 15.0) % 24;
        return sunHour < 6 || sunHour >= 18;
    }

    private static String yrSymbol(Sky sky, long time, double longitude) {
        return sky.dayAndNight ? sky.yrCode + (isNight(time, longitude) ? "_night" : "_day") : sky.yrCode;
    }

    private static double round(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /**
     * Hourly steps from this hour to the end of the third day (this machine's days). The first step
     * has the place's weather now; the others follow each day's curve from its lowest at 4:00 to
     * its highest at 16:00. Each step's next six hours give the lowest and highest of its steps.
     */
    private String yrForecast(Place place, double latitude, double longitude) {
        // The real compact forecast runs well beyond three days and moves from hourly to
        // six-hourly steps; this one stops at the end of the third local day and stays hourly
        // throughout.
        long now = System.currentTimeMillis() / HOUR * HOUR;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long[] dayEnds = new long[DAYS];
        for (int d = 0; d < DAYS; d++) {
            dayEnds[d] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        List<Long> times = new ArrayList<>();
        List<Double> temps = new ArrayList<>();
        List<Sky> skies = new ArrayList<>();
        int day = 0;
        for (long time = now; time < dayEnds[DAYS - 1]; time += HOUR) {
            while (time >= dayEnds[day]) {
                day++;
            }
            calendar.setTimeInMillis(time);
            double curve = (1 - Math.cos(2 * Math.PI * (calendar.get(Calendar.HOUR_OF_DAY) - 4) / 24.0)) / 2;
            times.add(time);
            temps.add(time == now ? place.temp : round(place.min[day] + (place.max[day] - place.min[day]) * curve, 1));
            skies.add(time == now ? place.sky : place.daySky[day]);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray timeseries = new JsonArray();
        for (int i = 0; i < times.size(); i++) {
            JsonObject instant = new JsonObject();
            // Only temperature and humidity are given; the real compact instant details also carry
            // pressure, cloud cover and wind, and its next_1_hours carries precipitation, so
            // readers of those fields find nothing here.
            instant.addProperty("air_temperature", temps.get(i));
            instant.addProperty("relative_humidity", place.humidity);
            JsonObject data = new JsonObject();
            data.add("instant", withDetails(null, instant));
            data.add("next_1_hours", withDetails(yrSymbol(skies.get(i), times.get(i), longitude), null));
            double min = temps.get(i);
            double max = temps.get(i);
            for (int j = i; j < Math.min(i + 6, temps.size()); j++) {
                min = Math.min(min, temps.get(j));
                max = Math.max(max, temps.get(j));
            }
            JsonObject sixHours = new JsonObject();
            sixHours.addProperty("air_temperature_max", max);
            sixHours.addProperty("air_temperature_min", min);
            data.add("next_6_hours", withDetails(yrSymbol(skies.get(i), times.get(i), longitude), sixHours));
            JsonObject step = new JsonObject();
            step.addProperty("time", format.format(new Date(times.get(i))));
            step.add("data", data);
            timeseries.add(step);
        }

        JsonObject units = new JsonObject();
        units.addProperty("air_temperature", "celsius");
        units.addProperty("relative_humidity", "%");
        JsonObject meta = new JsonObject();
        meta.addProperty("updated_at", format.format(new Date(now)));
        meta.add("units", units);
        JsonObject properties = new JsonObject();
        properties.add("meta", meta);
        properties.add("timeseries", timeseries);
        JsonArray coordinates = new JsonArray();
        coordinates.add(round(longitude, 4));
        coordinates.add(round(latitude, 4));
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", coordinates);
        JsonObject forecast = new JsonObject();
        forecast.addProperty("type", "Feature");
        forecast.add("geometry", geometry);
        forecast.add("properties", properties);
        return forecast.toString();
    }

    private static JsonObject withDetails(String symbolCode, JsonObject details) {
        JsonObject period = new JsonObject();
        if (symbolCode != null) {
            JsonObject summary = new JsonObject();
            summary.addProperty("symbol_code", symbolCode);
            period.add("summary", summary);
        }
        if (details != null) {
            period.add("details", details);
        }
        return period;
    }

    /**
     * The place's weather now and today's lowest and highest, in Celsius for units=metric,
     * Fahrenheit for imperial and Kelvin otherwise, as OpenWeatherMap does.
     */
    private String openWeatherMapCurrent(Place place, double latitude, double longitude, String units) {
        long now = System.currentTimeMillis();
        JsonObject condition = new JsonObject();
        condition.addProperty("id", place.sky.owmId);
        condition.addProperty("main", place.sky.owmMain);
        condition.addProperty("description", place.sky.owmDescription);
        condition.addProperty("icon", place.sky.owmIcon + (isNight(now, longitude) ? "n" : "d"));
        JsonArray weather = new JsonArray();
        weather.add(condition);
        JsonObject main = new JsonObject();
        main.addProperty("temp", convert(place.temp, units));
        // OpenWeatherMap's temp_min and temp_max describe the spread of current readings across
        // the area, whereas here they are the place's low and high for the first day.
        main.addProperty("temp_min", convert(place.min[0], units));
        main.addProperty("temp_max", convert(place.max[0], units));
        main.addProperty("humidity", place.humidity);
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", round(longitude, 4));
        coord.addProperty("lat", round(latitude, 4));
        JsonObject current = new JsonObject();
        current.add("coord", coord);
        current.add("weather", weather);
        current.add("main", main);
        current.addProperty("dt", now / 1000);
        current.addProperty("name", place.name);
        current.addProperty("cod", 200);
        return current.toString();
    }

    private static double convert(double celsius, String units) {
        if ("metric".equals(units)) {
            return celsius;
        }
        return round("imperial".equals(units) ? celsius * 1.8 + 32 : celsius + 273.15, 2);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    /**
     * Lines starting with # are comments.
     */
    private static List<Place> readPlaces(File file) throws IOException {
        List<Place> places = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                Place place = new Place();
                place.name = fields[0];
                place.latitude = Double.parseDouble(fields[1]);
                place.longitude = Double.parseDouble(fields[2]);
                place.temp = Double.parseDouble(fields[3]);
                place.humidity = Double.parseDouble(fields[4]);
                place.sky = Sky.valueOf(fields[5].toUpperCase(Locale.US));
                for (int d = 0; d < DAYS; d++) {
                    String[] day = fields[6 + d].split("/");
                    place.min[d] = Double.parseDouble(day[0]);
                    place.max[d] = Double.parseDouble(day[1]);
                    place.daySky[d] = Sky.valueOf(day[2].toUpperCase(Locale.US));
                }
                places.add(place);
            }
        } finally {
            reader.close();
        }
        return places;
    }
}
