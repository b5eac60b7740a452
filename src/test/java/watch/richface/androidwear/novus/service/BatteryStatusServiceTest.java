/*
 * Tests that the battery level from the sticky ACTION_BATTERY_CHANGED broadcast is sent on the
 * settings path, and that repeated boot broadcasts leave one periodic unique work.
 */
package watch.richface.androidwear.novus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import watch.richface.androidwear.novus.receiver.BootReceiver;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickyBatteryLevelIsSentOnTheSettingsPath() {
        // The broadcast is sticky, so its level of 57 stays readable after it is sent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));

        BatteryStatusService.sendBatteryLevelNow(context);

        // The level is sent under KEY_PHONE_BATTERY_LEVEL, e.g. "KEY_PHONE_BATTERY_LEVEL=57".
        assertTrue(DataLayerEvents.sent("/novus_wear_settings_data").toString().contains("KEY_PHONE_BATTERY_LEVEL=57"));
    }

    @Test
    public void bootEnqueuesThePeriodicWorkOnce() throws Exception {
        BootReceiver receiver = new BootReceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A second boot must not add a second entry under the unique name.
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("BatteryStatusService").get();
        assertEquals(1, work.size());
        // The work also carries its name as a tag.
        assertTrue(work.get(0).getTags().contains("BatteryStatusService"));
    }
}
