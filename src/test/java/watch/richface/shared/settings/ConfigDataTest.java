/*
 * Checks ConfigData.init. With nothing stored it gives the defaults shown. With a saved ConfigData
 * it restores those fields and then takes topComplication from the slot key "0", which is stored
 * apart from the object. After init, ConfigData.get returns that same loaded instance.
 */
package watch.richface.shared.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initWithNothingStoredGivesTheDefaults() {
        ConfigData.init(context);

        ConfigData data = ConfigData.get();
        assertEquals(WatchOption.CLOCK, data.viewOption);
        assertEquals(6000, data.goalSteps);
        assertEquals(WeatherUnit.FAHRENHEIT.name(), data.weatherUnit);
        assertEquals("PHONE_BATTERY", data.topComplication);
        assertEquals("KM", data.distanceUnit);
        assertTrue(data.usePreset);
        assertFalse(data.isPremium());
    }

    @Test
    public void initLoadsTheStoredConfigAndRefreshesIt() {
        ConfigData stored = new ConfigData();
        stored.currentCoffee = 5;
        stored.locked = true;
        stored.viewOption = WatchOption.FORECAST;
        PreferencesUtil.saveConfigData(context, stored);
        // The top complication is saved under preference key "0", apart from the config object,
        // and init copies it into topComplication.
        PreferencesUtil.savePrefs(context, "0", "WEATHER");

        ConfigData.init(context);

        ConfigData loaded = ConfigData.get();
        assertEquals(5, loaded.currentCoffee);
        assertTrue(loaded.locked);
        assertEquals(WatchOption.FORECAST, loaded.viewOption);
        assertEquals("WEATHER", loaded.topComplication);
        // get hands back the instance init loaded instead of building a new one.
        assertSame(loaded, ConfigData.get());
    }
}
