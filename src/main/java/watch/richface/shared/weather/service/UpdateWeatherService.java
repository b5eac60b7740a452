package watch.richface.shared.weather.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.novus.event.OnWeatherChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Worker that fetches the current weather for the device location or the chosen city and then
 * either sends it from the phone to the watch or stores it on the watch itself.
 */
public class UpdateWeatherService extends Worker {

    private static final String TAG = "UpdateWeatherService";
    /**
     * When this key is absent the worker reads false and stores the weather on the watch.
     */
    private static final String WEATHER_FROM_PHONE = "WEATHER_FROM_PHONE";

    public UpdateWeatherService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Every request uses the same unique name with REPLACE, so a request made while one is
     * waiting takes its place.
     */
    public static void startOneTime(boolean fromPhone) {
        Data data = new Data.Builder().putBoolean(WEATHER_FROM_PHONE, fromPhone).build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UpdateWeatherService.class);
        builder.setInputData(data).addTag(TAG);
        // REPLACE also cancels a request that is already running, not only one that is waiting.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, builder.build());
    }

    /**
     * No location ends the run with nothing sent; a provider failure asks WorkManager to retry.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: Calling UpdateWeatherService doWork() ");
        boolean fromPhone = getInputData().getBoolean(WEATHER_FROM_PHONE, false);
        Context context = getApplicationContext();

        CurrentWeatherData weatherData;
        try {
            // getLocation runs inside the try, so an exception from it or from a provider also
            // leads to a retry with WorkManager's backoff.
            weatherData = WeatherUtil.getWeather(context, getLocation(context));
        } catch (Exception e) {
            Log.e(TAG, "doWork: weather not available", e);
            return Result.retry();
        }
        // A null result ends the run with no retry, no event and no stored update time.
        if (weatherData == null) {
            return Result.success();
        }

        if (fromPhone) {
            Log.d(TAG, "doWork: send weather from phone to wear");
            // On the phone path ConfigData and the last update time are left unchanged here.
            Sender.sendWeatherDataToWear(context, WeatherUtil.getConvertedCurrentWeatherDataAsJson(weatherData));
        } else {
            Log.d(TAG, "doWork: store weather on wear");
            ConfigData.get().currentWeatherData = weatherData;
            // The time is stored only after the data is in ConfigData.
            JobTrigger.get().setLastWeatherUpdateTimeNow();
        }
        // Posted on both paths, from the worker's background thread.
        EventBus.getDefault().post(new OnWeatherChangeEvent());
        return Result.success();
    }

    /**
     * The saved coordinates of the chosen city, or else the newest last known location of the
     * device; null without a location or the permission to read it.
     */
    private static Location getLocation(Context context) {
        if (WeatherLocation.CITY.equals(WeatherConstants.getLocationType(context))) {
            // The provider name is only a label for this hand-made location.
            Location location = new Location(WeatherLocation.CITY.name());
            // The 0f defaults must stay float to read the Float stored. A city with no saved
            // coordinates gives 0, 0.
            location.setLatitude(PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LATITUDE, 0f));
            location.setLongitude(PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LONGITUDE, 0f));
            return location;
        }

        // Either coarse or fine permission is enough; null is returned only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "getLocation: no location permission");
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked. No new fix is requested, so the newest last known
        // location may still be old.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
