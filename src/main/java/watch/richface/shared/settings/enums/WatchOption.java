package watch.richface.shared.settings.enums;

/**
 * Views the watch face can show. Stored in ConfigData and serialized by name with Gson.
 */
public enum WatchOption {
    /**
     * Renamed constants no longer match stored names, and Gson reads those as null.
     */
    CLOCK,
    FORECAST,
    ACTIVITY_WALKING,
    ACTIVITY_RUNNING,
    ACTIVITY_BIKING,
    STEPS,
    CALORIES,
    DISTANCE,
    TODAY_VIEW,
    WEEK_VIEW,
    MONTH_VIEW
}
