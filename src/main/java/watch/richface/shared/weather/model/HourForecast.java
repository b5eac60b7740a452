package watch.richface.shared.weather.model;

/**
 * Forecast of one hour: its time (ms), temperature in C and F, and the WeatherType ordinal as
 * symbol.
 */
public class HourForecast {

    public long time;
    public float tempC;
    public float tempF;
    public int symbol;

    public HourForecast(long time, float tempC, int symbol) {
        this.time = time;
        this.tempC = tempC;
        // Computed once; -40 C gives -40 F. Setting tempC later does not update tempF.
        this.tempF = tempC * 1.8f + 32f;
        this.symbol = symbol;
    }
}
