/*
 * Lists the complication kinds a settings screen can offer, pairing each with an icon drawable and
 * a title string resource. getComplicationByName turns a stored name back into a constant and
 * falls back to NONE, so an unknown or missing value still yields a usable entry.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum ComplicationType {

    /**
     * Arguments go icon first, then title; FIT_STEPS and BUILT_IN_STEPS share one icon but have
     * different titles.
     */
    EXTERNAL(R.drawable.ic_settings_external_complications, R.string.title_complication_external),
    WEATHER(R.drawable.ic_settings_weather, R.string.title_complication_weather),
    WATCH_BATTERY(R.drawable.ic_settings_watch_battery, R.string.title_complication_watch_battery),
    PHONE_BATTERY(R.drawable.ic_settings_phone_battery, R.string.title_complication_phone_battery),
    FIT_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_steps),
    FIT_DISTANCE(R.drawable.ic_settings_distance, R.string.title_complication_distance),
    FIT_WALKING(R.drawable.ic_settings_walking, R.string.title_complication_walking),
    FIT_RUNNING(R.drawable.ic_settings_running, R.string.title_complication_running),
    FIT_BIKING(R.drawable.ic_settings_biking, R.string.title_complication_biking),
    FIT_CALORIES(R.drawable.ic_settings_calories, R.string.title_complication_calories),
    FIT_STATS(R.drawable.ic_settings_stats, R.string.title_complication_stats),
    STOPWATCH(R.drawable.ic_settings_stopwatch, R.string.title_complication_stopwatch),
    COFFEE_COUNTER(R.drawable.ic_settings_coffee_counter, R.string.title_complication_coffee_counter),
    WATER_COUNTER(R.drawable.ic_settings_water_counter, R.string.title_complication_water_counter),
    HEART_RATE(R.drawable.ic_settings_heart_rate, R.string.title_complication_heart_rate),
    BUILT_IN_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_built_in_steps),
    NONE(R.drawable.ic_none, R.string.title_complication_none);

    private int resourceId, iconId;

    ComplicationType(int icon, int resource) {
        iconId = icon;
        resourceId = resource;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Matches the exact, case-sensitive constant name, since toString is not overridden here; null
     * or unmatched input, such as "steps", gives NONE.
     */
    public static ComplicationType getComplicationByName(String name) {
        for(ComplicationType c : values()) {
            if (c.toString().equals(name)) {
                return c;
            }
        }

        return NONE;
    }
}
