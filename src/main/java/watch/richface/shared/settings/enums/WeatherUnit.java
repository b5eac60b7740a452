package watch.richface.shared.settings.enums;

/**
 * Temperature units. The preference and ConfigData.weatherUnit hold the constant name; the short
 * code is what is drawn after the temperature.
 */
public enum WeatherUnit {

    CELSIUS("C"),
    FAHRENHEIT("F");

    private String shortCode;

    WeatherUnit(String code) {
        shortCode = code;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * Case-sensitive name match. Null or unknown names fall back to FAHRENHEIT, the ConfigData
     * default.
     */
    public static WeatherUnit getUnitByName(String name) {
        for (WeatherUnit u : values()) {
            if (u.name().equals(name)) {
                return u;
            }
        }

        // A null name cannot throw here. Matching is exact, so "celsius" in lower case also falls
        // back to FAHRENHEIT.
        return FAHRENHEIT;
    }
}
