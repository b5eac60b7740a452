/*
 * Starts the periodic battery-level job whenever this receiver gets a broadcast, without checking
 * which action arrived.
 */
package watch.richface.androidwear.novus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import watch.richface.androidwear.novus.service.BatteryStatusService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        BatteryStatusService.startPeriodic(context);
    }
}
