/*
 * Feeds data-layer events into a WearConnectionService that Robolectric has started, then checks
 * what the service stores. Each test builds a DataMap and wraps it with DataLayerEvents for the
 * "/novus_wear_settings_data" path. It hands the event to the service either as a data-item change
 * or as a message. It then reads the results back from the shared ConfigData instance and from
 * PreferencesUtil. The same path carries ordinary settings, keys the service has no field for, and
 * the premium flag.
 */
package watch.richface.androidwear.novus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.wearable.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationType;

@RunWith(RobolectricTestRunner.class)
public class WearConnectionServiceTest {

    private Context context;
    private WearConnectionService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so the handlers below act on a
        // started service.
        service = Robolectric.setupService(WearConnectionService.class);
    }

    @Test
    public void settingsItemFromPhoneIsSavedAndShown() {
        // fullAmbient must start false, so the later assertTrue shows that the event set it and
        // that no earlier state did.
        assertFalse(ConfigData.get().fullAmbient);
        DataMap map = new DataMap();
        map.putString("0", ComplicationType.WEATHER.name());
        map.putBoolean("FULL_AMBIENT", true);
        map.putInt("KEY_PHONE_BATTERY_LEVEL", 42);
        map.putLong("dateTime", 1L);
        // The service has no field for this key, and the test expects its value saved to
        // preferences under the same name.
        map.putString("UNKNOWN_KEY", "kept");

        service.onDataChanged(DataLayerEvents.dataChanged("/novus_wear_settings_data", map));

        // The type given under key "0" can be read back through ComplicationConstants and is also
        // mirrored by name into ConfigData.topComplication.
        assertEquals(ComplicationType.WEATHER, ComplicationConstants.getInstance().getComplicationType(context, "0"));
        assertEquals("WEATHER", ConfigData.get().topComplication);
        assertTrue(ConfigData.get().fullAmbient);
        assertEquals(42, ConfigData.get().phoneBatteryLevel);
        assertEquals("kept", PreferencesUtil.getPrefs(context, "UNKNOWN_KEY", ""));
        // This map carries no BUY_PREMIUM entry, and premium stays off.
        assertFalse(ConfigData.get().isPremium());
    }

    @Test
    public void premiumBoughtOnPhoneUnlocksTheWatch() {
        DataMap map = new DataMap();
        map.putBoolean("BUY_PREMIUM", true);

        service.onDataChanged(DataLayerEvents.dataChanged("/novus_wear_settings_data", map));

        assertTrue(ConfigData.get().isPremium());
    }

    @Test
    public void settingsMessageIsApplied() {
        DataMap map = new DataMap();
        map.putInt("GOAL_STEPS", 9000);

        // The path is the same as for the data item, but the map arrives as a message; the value
        // ends up in ConfigData and in preferences as an Integer.
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_settings_data", map));

        assertEquals(9000, ConfigData.get().goalSteps);
        assertEquals(Integer.valueOf(9000), PreferencesUtil.getPrefs(context, "GOAL_STEPS", 0));
    }
}
