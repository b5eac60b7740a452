/*
 * Reads the phone's battery level and sends it to the watch, both on demand and as a recurring
 * WorkManager job. A caller can run sendBatteryLevelNow directly for an immediate reading, or call
 * startPeriodic to schedule this Worker, whose doWork makes the same call. The level is read from
 * the sticky battery broadcast, packed into a DataMap with a timestamp and handed to
 * Sender.sendDataMap.
 */
package watch.richface.androidwear.novus.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.util.Sender;

public class BatteryStatusService extends Worker {
    private static final String TAG = "BatteryStatusService";

    private static final boolean DEBUG = false;

    private final Context context;

    public BatteryStatusService(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.context = context;
    }

    /**
     * Runs on WorkManager's background thread and reports success even when no battery intent was
     * available to send.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "onStartCommand: ");
        sendBatteryLevelNow(context);
        return Result.success();
    }

    public static void sendBatteryLevelNow(Context context) {

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast registers
        // nothing and just returns its last intent, or null if none exists.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            // The level is -1 when the extra is absent, and that value is still sent.
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            sendBatteryLevel(context, level);
        }
    }

    private static void sendBatteryLevel(Context context, int batteryLevel) {
        Log.d(TAG, "sendBatteryLevel:" + batteryLevel);
        DataMap dataMap = new DataMap();
        // The current time makes each map differ from the last one, even when the level has not
        // changed.
        dataMap.putLong("dateTime", System.currentTimeMillis());
        dataMap.putInt(SettingsConstants.KEY_PHONE_BATTERY_LEVEL, batteryLevel);

        Sender.sendDataMap(context, dataMap);
    }

    /**
     * Fifteen minutes is the shortest interval WorkManager allows for periodic work.
     */
    public static void startPeriodic(Context context) {
        PeriodicWorkRequest pw =
                new PeriodicWorkRequest.Builder(BatteryStatusService.class, 15 , TimeUnit.MINUTES)
                        .addTag(TAG)
                        .build();
        // Unique work keyed by TAG with the UPDATE policy means repeated calls from boot, messages
        // and startServices keep a single periodic job instead of stacking duplicates.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.UPDATE,pw);
    }
}
