/*
 * Robolectric tests that hand PhoneConnectionListenerService data-layer messages, each built by
 * DataLayerEvents.message with an empty DataMap, and check what each path sets off. The open paths
 * start an activity, read from the service's shadow. The battery path logs and sends the level,
 * read from ShadowLog by prefix. The start, weather and Google Fit paths enqueue unique work, read
 * from WorkManager by name. setUp runs before every test, so each test works on a newly created
 * service.
 */
package watch.richface.androidwear.novus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.WorkManager;

import com.google.android.gms.wearable.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import watch.richface.androidwear.novus.activity.GoogleFitActivity;
import watch.richface.androidwear.novus.activity.MainActivity;

/**
 * Hands the service the messages the data layer would deliver from the watch. Its onDataChanged
 * runs in MainSettingsActivityTest, with the items that the watch's settings screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneConnectionListenerServiceTest {

    /**
     * Both fields are replaced in setUp before each test; context is the Robolectric application,
     * used for the sticky broadcast and for WorkManager lookups.
     */
    private Context context;
    private PhoneConnectionListenerService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so the messages below reach a
        // service that has started up as the data layer would find it.
        service = Robolectric.setupService(PhoneConnectionListenerService.class);
    }

    @Test
    public void openRequestsStartTheirScreens() {
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_open_settings_on_phone", new DataMap()));
        // getNextStartedActivity takes the intent off the queue, so the Google Fit check below
        // sees only the activity started by the second message.
        Intent settings = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        // The service is not an activity, so starting one from it needs FLAG_ACTIVITY_NEW_TASK;
        // the bit test passes whatever other flags are set.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.onMessageReceived(DataLayerEvents.message("/novus_wear_open_google_fit_on_phone", new DataMap()));
        assertEquals(GoogleFitActivity.class.getName(),
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryRequestSendsTheLevelAndSchedulesIt() throws Exception {
        // The sticky broadcast stays in place after sending, and its level 55 is the value the log
        // line below must show.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55));

        service.onMessageReceived(DataLayerEvents.message("/novus_wear_phone_battery_data", new DataMap()));

        // logged matches by prefix, so the log line may carry more text after the level.
        assertTrue(logged("BatteryStatusService", "sendBatteryLevel:55"));
        assertTrue(logged("WearConnectionHelper", "sendDataMapAsync: path = /novus_wear_settings_data, toPhone = true"));
        // Exactly one entry under the unique name shows the message enqueued the work once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("BatteryStatusService").get().size());
    }

    @Test
    public void startWatchFaceSchedulesBatteryAndWeather() throws Exception {
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_start_watchface", new DataMap()));

        WorkManager workManager = WorkManager.getInstance(context);
        assertEquals(1, workManager.getWorkInfosForUniqueWork("BatteryStatusService").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("UpdateWeatherService").get().size());
    }

    @Test
    public void weatherAndGoogleFitRequestsStartTheirWork() throws Exception {
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_request_weather", new DataMap()));
        service.onMessageReceived(DataLayerEvents.message("/novus_wear_request_google_fit", new DataMap()));

        WorkManager workManager = WorkManager.getInstance(context);
        assertEquals(1, workManager.getWorkInfosForUniqueWork("UpdateWeatherService").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("GoogleFitUpdateService").get().size());
    }

    /**
     * Returns true at the first entry under the tag whose text starts with message; no entries for
     * the tag gives false.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

}
