/*
 * Defines the choices for how often fitness data is refreshed, each with an icon, a title string
 * and an interval in seconds; getTimeByName maps a stored name back to a constant.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum GoogleFitUpdateTime {

    /**
     * Intervals are stored in seconds: 1800, 3600, 14400 and 43200.
     */
    MIN_30 (R.drawable.ic_settings_update_30m, R.string.title_setting_30_minutes, TimeUnit.MINUTES.toSeconds(30l)),
    HOUR_1 (R.drawable.ic_settings_update_1h, R.string.title_setting_1_hour, TimeUnit.HOURS.toSeconds(1l)),
    HOUR_4 (R.drawable.ic_settings_update_4h, R.string.title_setting_4_hours, TimeUnit.HOURS.toSeconds(4l)),
    HOUR_12 (R.drawable.ic_settings_update_12h, R.string.title_setting_12_hours, TimeUnit.HOURS.toSeconds(12l));

    private int resourceId, iconId;
    private long time;

    GoogleFitUpdateTime(int icon, int resource, long seconds) {
        iconId = icon;
        resourceId = resource;
        time = seconds;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Needs an exact constant-name match; null or unknown names fall back to HOUR_1.
     */
    public static GoogleFitUpdateTime getTimeByName(String name) {
        for(GoogleFitUpdateTime g : values()) {
            if (g.toString().equals(name)) {
                return g;
            }
        }

        return HOUR_1;
    }
}
