/*
 * Handles traffic from the watch on the phone side: capability changes, path-based messages and
 * changed data items. Messages are routed by their exact path to battery sends, weather or fitness
 * refreshes, or to activities opened on the phone. Settings data items are copied key by key into
 * shared preferences. The list of changed keys is then posted on the default EventBus so the rest
 * of the app can react. Unknown message paths and non-settings data items are ignored.
 */
package watch.richface.androidwear.novus.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.novus.activity.GoogleFitActivity;
import watch.richface.androidwear.novus.activity.MainActivity;
import watch.richface.androidwear.novus.event.OnSettingsChangeEvent;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class PhoneConnectionListenerService extends WearableListenerService {
    private static final String TAG = "PhoneConnListService";

    @Override
    public void onCreate() {
        Log.d(TAG, " onCreate ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, " onDestroy ");
        super.onDestroy();
    }

    /**
     * Each capability change pushes a fresh battery reading, so the watch gets a value as soon as
     * it connects.
     */
    @Override
    public void onCapabilityChanged(final CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
        BatteryStatusService.sendBatteryLevelNow(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, " onMessageReceived - received msg from wearable " + messageEvent.getPath());

        // Paths must match exactly, and any unlisted path falls through to the default branch and
        // does nothing.
        switch (messageEvent.getPath()) {
            case "/novus_wear_phone_battery_data":
                // Sends one reading right away, then makes sure the 15-minute job is scheduled so
                // later readings follow.
                BatteryStatusService.sendBatteryLevelNow(this);
                BatteryStatusService.startPeriodic(this);
                break;
            case "/novus_wear_start_watchface":
                // Unlike the battery-data path, this only schedules the periodic job, so the first
                // reading arrives when WorkManager first runs it.
                startServices();
                break;
            case "/novus_wear_stop_watchface":
                // stopServices only logs; no job or work request is cancelled here.
                stopServices();
                break;
            case "/novus_wear_request_weather":
                // The weather and fitness refreshes are fire-and-forget calls, and nothing is sent
                // back from this method.
                UpdateWeatherService.startOneTime(true);
                break;
            case "/novus_wear_request_google_fit":
                GoogleFitUpdateService.startServiceFromPhone();
                break;
            case "/novus_wear_open_settings_on_phone": {
                Intent startIntent = new Intent(this, MainActivity.class);
                // A Service context has no task of its own, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
                break;
            }
            case "/novus_wear_open_google_fit_on_phone": {
                Intent startIntent = new Intent(this, GoogleFitActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
                break;
            }
            default:
                break;
        }
    }

    private void stopServices() {
        Log.d(TAG, "stopServices: ");
    }

    /**
     * Schedules the periodic battery job and one weather update, in that order.
     */
    private void startServices() {
        Log.d(TAG, "startServices: ");
        startBatteryService();
        startWeatherService();
    }

    private void startWeatherService() {
        UpdateWeatherService.startOneTime(true);
    }

    private void startBatteryService() {
        BatteryStatusService.startPeriodic(this);
    }


    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged() called with: dataEvents = [" + dataEvents + "]");

        for (DataEvent event : dataEvents) {
            // Deletion events are skipped, so removing the settings item on the watch leaves the
            // stored preferences as they are.
            if (event.getType() != DataEvent.TYPE_CHANGED) continue;

            DataItem dataItem = event.getDataItem();
            Log.d(TAG, "onDataChanged: path: " + dataItem.getUri().getPath());
            if ("/novus_wear_settings_data".equals(dataItem.getUri().getPath())) {
                DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
                List<String> changedKeys = new ArrayList<>();
                // Each key is saved with its raw value. If the same key is repeated in later
                // events, the newer value overwrites the older one.
                for (String key : dataMap.keySet()) {
                    Log.d(TAG, "onDataChanged: Key:" + key + ", Value: " + dataMap.get(key));
                    PreferencesUtil.savePrefs(this, key, dataMap.get(key));
                    changedKeys.add(key);
                }

                // One event is posted for each matching item, even when its map is empty. In that
                // case the list of keys is empty.
                EventBus.getDefault().post(new OnSettingsChangeEvent(changedKeys));
            }
        }
    }
}
