/*
 * Mutable weather record filled through setters. It exposes current, minimum and maximum
 * temperatures, humidity, a symbol number, city, date and forecast lists through RichFaceWeather.
 * Temperature getters round the stored values through WeatherUtil.getRoundTemp, and the minimum
 * and maximum getters in both units read the Celsius fields.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class YRCurrentWeather implements RichFaceWeather {

    /**
     * Defaults to 0, so a caller passing getSymbol() unchanged into getWeatherType gets
     * WeatherType.values()[0].
     */
    private int symbol = 0;
    private float humidity;
    private float temp;
    private String text;
    private float minTempInC;
    private float minTempInF;
    private float maxTempInC;
    private float maxTempInF;
    /**
     * These start as empty lists, so addDayForecast works before any setter runs. setDayForecasts
     * replaces the list. After that, addDayForecast appends to the caller's list and fails if that
     * list is null or rejects additions.
     */
    private List<DayForecast> dayForecasts = new ArrayList<>();
    private List<HourForecast> hourForecasts = new ArrayList<>();
    private String cityName;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTempMinC(float temp) {
        minTempInC = temp;
    }

    public void setTempMinF(float temp) {
        minTempInF = temp;
    }

    public void setTempMaxC(float temp) {
        maxTempInC = temp;
    }

    public void setTempMaxF(float temp) {
        maxTempInF = temp;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getSymbol() {
        return symbol;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void setCityName(String name) {
        cityName = name;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        // Uses the argument, not this object's symbol, as an index into WeatherType.values(), and
        // ignores day. A value below 0, or at least the number of constants, throws
        // ArrayIndexOutOfBoundsException. This is the inverse of OWMCurrentWeather.getSymbol,
        // which returns an ordinal.
        return WeatherType.values()[symbol];
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    public void addDayForecast(DayForecast dayForecast) {
        dayForecasts.add(dayForecast);
    }

    @Override
    public float getTempC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, temp);
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, temp);
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

    /**
     * Passes minTempInC with the FAHRENHEIT unit, the same Celsius field getTempMinC uses.
     * getTempMaxF likewise reads maxTempInC.
     */
    @Override
    public float getTempMinF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, minTempInC);
    }

    @Override
    public float getTempMaxC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, maxTempInC);
    }

    @Override
    public float getTempMaxF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, maxTempInC);
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    @Override
    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }
}
