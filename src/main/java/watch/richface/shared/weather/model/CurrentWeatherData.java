/*
 * Holds one weather snapshot with each temperature stored in both Celsius and Fahrenheit, plus
 * city, humidity, a symbol number and day and hour forecast lists. The unit string decides which
 * copy each temperature getter returns. The text getters round that copy to a whole number, and
 * the raw getters return the float. The constructor stores the lists as passed, so the caller and
 * this object share them.
 */
package watch.richface.shared.weather.model;

import java.util.List;
import java.util.Locale;

import watch.richface.shared.settings.enums.WeatherUnit;

public class CurrentWeatherData {

    public int symbol;

    public float tempInC;
    public float tempInF;

    public float tempMinInF;
    public float tempMinInC;

    public float tempMaxInF;
    public float tempMaxInC;

    /**
     * Compared against the CELSIUS constant's name. Any other value, null included, makes every
     * temperature getter choose the Fahrenheit fields.
     */
    public String unit;
    public String city;
    public List<DayForecast> dayForecasts;
    public List<HourForecast> hourForecasts;
    public float humidity;

    /**
     * Private, so code outside the class can only build an instance through the full constructor.
     */
    private CurrentWeatherData() {}

    public CurrentWeatherData(float tempInC, float tempInF,
                              float tempMinInC, float tempMinInF,
                              float tempMaxInC, float tempMaxInF,
                              String unit, int symbol,
                              String city, List<DayForecast> dayForecasts,
                              List<HourForecast> hourForecasts, float humidity) {
        this.symbol = symbol;
        this.tempInC = tempInC;
        this.tempInF = tempInF;
        this.tempMinInF = tempMinInF;
        this.tempMinInC = tempMinInC;
        this.tempMaxInF = tempMaxInF;
        this.tempMaxInC = tempMaxInC;
        this.unit = unit;
        this.city = city;
        this.dayForecasts = dayForecasts;
        this.hourForecasts = hourForecasts;
        this.humidity = humidity;
    }

    /**
     * Formats with "%.0f" under Locale.US, giving a whole number with no decimal point whatever
     * the device locale. For example, 21.6 becomes "22". getMaxTemp and getMinTemp follow the same
     * pattern.
     */
    public String getCurrentTemp() {
        return String.format(Locale.US, "%.0f", WeatherUnit.CELSIUS.name().equals(unit) ? tempInC : tempInF);
    }

    public String getCity() {
        return city;
    }

    public float getHumidity() {
        return humidity;
    }

    public String getMaxTemp() {
        return String.format(Locale.US, "%.0f", WeatherUnit.CELSIUS.name().equals(unit) ? tempMaxInC : tempMaxInF);
    }

    public String getMinTemp() {
        return String.format(Locale.US, "%.0f", WeatherUnit.CELSIUS.name().equals(unit) ? tempMinInC : tempMinInF);
    }

    /**
     * Makes the same unit choice as getMaxTemp but returns the stored float unrounded, so 21.6
     * stays 21.6.
     */
    public float getRawMaxTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempMaxInC : tempMaxInF;
    }

    public float getRawMinTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempMinInC : tempMinInF;
    }

    public float getRawCurrentTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempInC : tempInF;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // Lists both unit copies of each temperature but leaves out the forecast lists. Humidity
        // is wrapped in quotes like the string fields.
        return "CurrentWeatherData{" +
                "symbol=" + symbol +
                ", tempInF=" + tempInF +
                ", tempInC=" + tempInC +
                ", tempMinInF=" + tempMinInF +
                ", tempMinInC=" + tempMinInC +
                ", tempMaxInF=" + tempMaxInF +
                ", tempMaxInC=" + tempMaxInC +
                ", unit='" + unit + '\'' +
                ", city='" + city + '\'' +
                ", humidity='" + humidity + '\'' +
                '}';
    }
}
