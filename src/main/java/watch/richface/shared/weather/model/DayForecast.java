package watch.richface.shared.weather.model;

/**
 * Forecast of one day: its start time (ms), lowest and highest temperature in C and F, and the
 * WeatherType ordinal as symbol.
 */
public class DayForecast {

    public long time;
    public float tempMinC;
    public float tempMinF;
    public float tempMaxC;
    public float tempMaxF;
    public int symbol;

    public DayForecast(long time, float tempMinC, float tempMaxC, int symbol) {
        this.time = time;
        this.tempMinC = tempMinC;
        // Fahrenheit is derived only here: 10 C gives 50 F. Changing tempMinC later leaves
        // tempMinF as it was.
        this.tempMinF = tempMinC * 1.8f + 32f;
        this.tempMaxC = tempMaxC;
        this.tempMaxF = tempMaxC * 1.8f + 32f;
        this.symbol = symbol;
    }
}
