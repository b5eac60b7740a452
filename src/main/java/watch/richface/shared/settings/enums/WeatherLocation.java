package watch.richface.shared.settings.enums;

/**
 * How the weather location is chosen: from the device location or from the selected city.
 */
public enum WeatherLocation {

    AUTOMATIC,
    CITY;

    /**
     * Case-sensitive name match. Null or unknown names fall back to AUTOMATIC.
     */
    public static WeatherLocation getLocationByName(String name) {
        for (WeatherLocation l : values()) {
            if (l.name().equals(name)) {
                return l;
            }
        }

        // name().equals(null) is false, so a missing preference reaches this line without
        // throwing.
        return AUTOMATIC;
    }
}
