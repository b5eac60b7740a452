package watch.richface.shared.weather.model;

/**
 * Weather kinds, each by day and by night. The ordinal is the stored weather symbol and the index
 * into the weather images, so the order must not change.
 */
public enum WeatherType {
    /**
     * Kinds come in DAY and NIGHT pairs. YRWeatherProvider builds names as kind plus "_DAY" or
     * "_NIGHT", so each pair must keep that spelling.
     */
    CLEAR_SKY_DAY,
    CLEAR_SKY_NIGHT,
    FEW_CLOUDS_DAY,
    FEW_CLOUDS_NIGHT,
    SCATTERED_CLOUDS_DAY,
    SCATTERED_CLOUDS_NIGHT,
    BROKEN_CLOUDS_DAY,
    BROKEN_CLOUDS_NIGHT,
    SHOWER_RAIN_DAY,
    SHOWER_RAIN_NIGHT,
    RAIN_DAY,
    RAIN_NIGHT,
    THUNDERSTORM_DAY,
    THUNDERSTORM_NIGHT,
    SNOW_DAY,
    SNOW_NIGHT,
    MIST_DAY,
    MIST_NIGHT
}
