package watch.richface.shared.settings.enums;

/**
 * Weather services. The "WEATHER_PROVIDER" preference holds the constant name.
 */
public enum WeatherProviders {
    /**
     * Stored by name(), so renaming a constant breaks saved choices.
     */
    YR,
    OPEN_WEATHER_MAP
}
