package watch.richface.shared.settings.enums;

/**
 * Distance units. Callers compare ConfigData.distanceUnit with both name() and toString(), so
 * toString() must not be overridden.
 */
public enum DistanceUnit {
    /**
     * Renaming a constant stops stored values from matching it.
     */
    KM,
    MILES
}
