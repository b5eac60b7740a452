package watch.richface.androidwear.novus;

import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/**
 * Starts the watch app in Robolectric: `mvn -B test -Dtest=WatchFaceStart`. Saves what the face
 * shows under target/: watch-clock.png, watch-ambient.png, watch-ambient-full.png and
 * watch-after-tap.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceStart {

    @Test
    public void start() throws Exception {
        // The phone's weather, as it arrives over the data layer.
        long day = 24L * 60 * 60 * 1000;
        // The forecasts are dated today and one day later, counted from this instant.
        long now = System.currentTimeMillis();
        // The weather goes in before the face is created, so even the first saved frame is drawn
        // after it arrived.
        WatchFaceHost.sendMessage("/novus_wear_weather_data", "WEATHER_DATA", new CurrentWeatherData(21f, 69.8f, 14f, 57.2f, 24f, 75.2f,
                "C", 2, "Bratislava", new ArrayList<>(Arrays.asList(new DayForecast(now, 14f, 24f, 2),
                new DayForecast(now + day, 12f, 19f, 10))), null, 60f));

        WatchFaceHost host = new WatchFaceHost();
        host.save("clock");

        host.engine.setAmbientMode(true);
        host.save("ambient");
        // Back to interactive, so the next step starts from the same mode as the first frame.
        host.engine.setAmbientMode(false);

        DataMap settings = new DataMap();
        settings.putBoolean(SettingsConstants.KEY_FULL_AMBIENT, true);
        // Goes through the watch's data listener like a real phone item. Ambient is then entered
        // again so the face draws with the new setting.
        WatchFaceHost.sendSettings(settings);
        host.engine.setAmbientMode(true);
        host.save("ambient-full");
        host.engine.setAmbientMode(false);

        // The locker: without premium the face does not answer taps.
        host.tap(119, 132);
        host.save("after-tap");
        // Ends the service's lifecycle so nothing from it remains for later tests.
        host.controller.destroy();
    }
}
