/*
 * Points both weather provider URLs at a local WeatherServer, grants location permission, and runs
 * the unique "UpdateWeatherService" work. A phone-side run sends JSON toward the watch. The test
 * recovers that JSON from the WeatherUtil log line that begins with JSON_LOG and checks it against
 * what DataLayerEvents saw on the weather path. A watch-side run stores the weather in ConfigData
 * instead. Registering with EventBus lets each test count OnWeatherChangeEvent posts, and stopping
 * the server exercises the retry path.
 */
package watch.richface.shared.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.weather.WeatherServer;
import watch.richface.androidwear.novus.event.OnWeatherChangeEvent;
import watch.richface.androidwear.novus.service.DataLayerEvents;
import watch.richface.androidwear.novus.service.WearConnectionService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.WeatherType;

/**
 * Runs the weather work through WorkManager against the replacement weather server
 * (stubs/replacement/weather), whose places.csv has Oslo at 4.5 C, 81 %, cloudy (tomorrow -1..5
 * cloudy, the day after -3..2 snow) and Sydney at 22.4 C, clear sky.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {

    /**
     * Prefix of the WeatherUtil log message that carries the sent JSON; sentJson cuts it off to
     * get the payload.
     */
    private static final String JSON_LOG = "Get current weather data as json : ";

    /**
     * An AtomicInteger because EventBus may deliver on the worker's thread while the test thread
     * reads the count.
     */
    private final AtomicInteger weatherEvents = new AtomicInteger();
    private Application app;
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = WeatherServer.start();
        // Both provider URL keys point at the same server, so whichever provider is selected reads
        // from it.
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_YR_URL, server.getBaseUrl());
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_OPEN_WEATHER_MAP_URL, server.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registration routes OnWeatherChangeEvent to onWeatherChange; tearDown unregisters so
        // instances from later tests do not stack up.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onWeatherChange(OnWeatherChangeEvent event) {
        weatherEvents.incrementAndGet();
    }

    @Test
    public void phoneSendsTheWeatherOfTheNearestPlaceFromEachProvider() throws Exception {
        for (WeatherProviders provider : WeatherProviders.values()) {
            PreferencesUtil.savePrefs(app, WeatherConstants.KEY_WEATHER_PROVIDER, provider.name());
            // Only OPEN_WEATHER_MAP is expected to report a city name; the other providers give an
            // empty string.
            boolean named = provider == WeatherProviders.OPEN_WEATHER_MAP;

            setDeviceLocation(59.95, 10.70);
            CurrentWeatherData oslo = runAndGetSentWeather();
            // The server's 4.5 C comes back as 5.
            assertEquals(5f, oslo.tempInC, 0f);
            assertEquals(81f, oslo.humidity, 0f);
            assertEquals(named ? "Oslo" : "", oslo.city);
            // symbol is an ordinal into WeatherType, and startsWith accepts any BROKEN_CLOUDS
            // variant.
            assertTrue(WeatherType.values()[oslo.symbol].name().startsWith("BROKEN_CLOUDS"));
        }
        // The count covers every run in the loop together.
        assertEquals(2, weatherEvents.get());
    }

    @Test
    public void watchStoresTheWeatherJsonItReceives() throws Exception {
        // Celsius so that the stored current temperature reads "5".
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_WEATHER_UNIT, WeatherUnit.CELSIUS.name());
        setDeviceLocation(59.95, 10.70);
        runAndGetSentWeather();
        DataMap dataMap = new DataMap();
        // The watch receives the phone run's JSON under WEATHER_DATA.
        dataMap.putString("WEATHER_DATA", sentJson());
        // Taken before delivery, so the later check proves the watch stamped JobTrigger when the
        // message arrived.
        long before = System.currentTimeMillis();

        WearConnectionService service = Robolectric.setupService(WearConnectionService.class);
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_weather_data", dataMap));

        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        assertEquals("5", data.getCurrentTemp());
        assertEquals(WeatherUnit.CELSIUS.name(), data.getUnit());
        assertEquals(WeatherType.BROKEN_CLOUDS_DAY.ordinal(), data.symbol);
        assertEquals("", data.getCity());
        // 24 hourly and 2 daily forecasts; index 0 is tomorrow at -1 to 5 and cloudy, and index 1
        // is the snowy day after.
        assertEquals(24, data.hourForecasts.size());
        assertEquals(2, data.dayForecasts.size());
        DayForecast tomorrow = data.dayForecasts.get(0);
        assertEquals(-1f, tomorrow.tempMinC, 0f);
        assertEquals(5f, tomorrow.tempMaxC, 0f);
        assertEquals(WeatherType.BROKEN_CLOUDS_DAY.ordinal(), tomorrow.symbol);
        assertEquals(WeatherType.SNOW_DAY.ordinal(), data.dayForecasts.get(1).symbol);
        assertTrue(JobTrigger.get().getLastWeatherUpdateTime() >= before);
    }

    @Test
    public void chosenCityIsUsedInsteadOfTheDeviceLocationOnTheWatch() throws Exception {
        // The CITY location type with saved coordinates makes the worker use Sydney even though
        // the device reports Oslo.
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_WEATHER_LOCATION_TYPE, WeatherLocation.CITY.name());
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_SELECTED_CITY, "Sydney");
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_LATITUDE, -33.87f);
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_LONGITUDE, 151.21f);
        setDeviceLocation(59.95, 10.70);

        // runWork(false) is the watch-side start: it stores into ConfigData, posts one event and
        // sends nothing, so sentJson is null.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(false).getState());

        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        assertEquals("Sydney", data.getCity());
        // The server's 22.4 C is stored as 22.
        assertEquals(22f, data.tempInC, 0f);
        assertTrue(JobTrigger.get().getLastWeatherUpdateTime() > 0);
        assertEquals(1, weatherEvents.get());
        assertNull(sentJson());
    }

    @Test
    public void unitSettingChangesTheTemperature() throws Exception {
        Location oslo = new Location(LocationManager.GPS_PROVIDER);
        oslo.setLatitude(59.95);
        oslo.setLongitude(10.70);

        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_WEATHER_UNIT, WeatherUnit.CELSIUS.name());
        // Calls WeatherUtil directly without WorkManager, and the unit is read on each call: 4.5 C
        // gives "5", and 4.5 × 9 / 5 + 32 = 40.1 F gives "40" rather than the 41 F that 5 C would
        // give.
        assertEquals("5", WeatherUtil.getWeather(app, oslo).getCurrentTemp());
        PreferencesUtil.savePrefs(app, WeatherConstants.KEY_WEATHER_UNIT, WeatherUnit.FAHRENHEIT.name());
        assertEquals("40", WeatherUtil.getWeather(app, oslo).getCurrentTemp());
    }

    @Test
    public void withoutLocationNothingIsSent() throws Exception {
        // No location is set, so the work still succeeds but sends nothing and posts no event.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(true).getState());
        assertNull(sentJson());
        assertEquals(0, weatherEvents.get());
    }

    @Test
    public void serverDownAsksForRetry() throws Exception {
        setDeviceLocation(59.95, 10.70);
        // The location is set before the server stops, so only the fetch fails and the work asks
        // for a retry.
        server.stop();

        WorkInfo info = runWork(true);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
        assertNull(sentJson());
    }

    private void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Stored as the GPS provider's last known location in the shadow LocationManager, where
        // the worker finds it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private CurrentWeatherData runAndGetSentWeather() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(true).getState());
        String json = sentJson();
        assertNotNull(json);
        return new Gson().fromJson(json, CurrentWeatherData.class);
    }

    /**
     * Enqueues the work as its callers do and waits until it has finished or is waiting to retry.
     */
    private WorkInfo runWork(boolean fromPhone) throws Exception {
        // The log is cleared first, so sentJson sees only lines from this run.
        ShadowLog.clear();
        UpdateWeatherService.startOneTime(fromPhone);
        // Up to 1000 rounds of idling the looper and sleeping 20 ms, so the work gets at least 20
        // s of real time.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateWeatherService").get();
            if (!infos.isEmpty()) {
                WorkInfo info = infos.get(0);
                // Stops on a finished state, or on ENQUEUED after an attempt, which is how a retry
                // looks.
                if (info.getState().isFinished()
                        || (info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0)) {
                    return info;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the weather work did not run");
    }

    /**
     * The JSON handed to Sender in the last run, when Sender passed it on to the data layer.
     */
    private static String sentJson() {
        String json = null;
        // If the run logged more than one matching line, the last one wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WeatherUtil")) {
            if (item.msg.startsWith(JSON_LOG)) {
                json = item.msg.substring(JSON_LOG.length());
            }
        }
        // The log and the data layer must agree: JSON is present exactly when something was sent
        // on the weather path, so a payload that was logged but not sent fails here.
        assertEquals(json != null, !DataLayerEvents.sent("/novus_wear_weather_data").isEmpty());
        return json;
    }

}
