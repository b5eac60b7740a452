/*
 * Records when weather and Google Fit data last arrived, as wall-clock milliseconds in the app's
 * preferences, and reads those times back with 0 for never. Each call goes through the application
 * context, so that must already be available when these methods run.
 */
package watch.richface.shared.util;

import android.util.Log;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * Remembers when weather and Google Fit data were last received, in milliseconds, in the
 * preferences.
 */
public class JobTrigger {

    private static final String TAG = "JobTrigger";

    /**
     * Preference keys; renaming either loses the stored times, which then read as 0.
     */
    public static final String KEY_LAST_WEATHER_UPDATE_TIME = "LAST_WEATHER_UPDATE_TIME";
    public static final String KEY_LAST_GOOGLE_FIT_UPDATE_TIME = "LAST_GOOGLE_FIT_UPDATE_TIME";

    private static JobTrigger instance;

    private JobTrigger() {}

    /**
     * Created on first use; the object holds no state of its own, so all data lives in the
     * preferences.
     */
    public static JobTrigger get() {
        if (instance == null) {
            instance = new JobTrigger();
        }
        return instance;
    }

    public void setLastWeatherUpdateTimeNow() {
        setTimeNow(KEY_LAST_WEATHER_UPDATE_TIME);
    }

    public void setLastGoogleFitUpdateTimeNow() {
        setTimeNow(KEY_LAST_GOOGLE_FIT_UPDATE_TIME);
    }

    /**
     * 0 when no weather update was ever recorded.
     */
    public long getLastWeatherUpdateTime() {
        return getTime(KEY_LAST_WEATHER_UPDATE_TIME);
    }

    /**
     * 0 when no Google Fit update was ever recorded.
     */
    public long getLastGoogleFitUpdateTime() {
        return getTime(KEY_LAST_GOOGLE_FIT_UPDATE_TIME);
    }

    private void setTimeNow(String key) {
        Log.d(TAG, "setTimeNow: " + key);
        // Saved as a long, so getTime must read it with a long default such as 0L.
        PreferencesUtil.savePrefs(RichfaceApplication.getAppContext(), key, System.currentTimeMillis());
    }

    private long getTime(String key) {
        return PreferencesUtil.getPrefs(RichfaceApplication.getAppContext(), key, 0L);
    }
}
