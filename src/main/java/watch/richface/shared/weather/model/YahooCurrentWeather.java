/*
 * Weather record filled through setters and read through RichFaceWeather. The current temperature
 * is stored once as a double and rounded per unit on each read. Minimum and maximum are stored
 * separately for Celsius and Fahrenheit and returned exactly as set. The weather type is a
 * constant and is not derived from the stored code.
 */
package watch.richface.shared.weather.model;

import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class YahooCurrentWeather implements RichFaceWeather {

    /**
     * Returned unchanged by getSymbol; nothing in this class translates it into a WeatherType.
     */
    private int code;
    private float minTempInC, maxTempInC;
    private float minTempInF, maxTempInF;
    private String cityName;
    private float humidity;
    private double temp;
    private List<DayForecast> dayForecasts;
    private List<HourForecast> hourForecasts;

    /**
     * Static pass-through to WeatherUtil.getRoundTemp, used by getTempC and getTempF.
     */
    public static float getRoundTemp(WeatherUnit tempUnit, double temp) {
        return WeatherUtil.getRoundTemp(tempUnit, temp);
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        // Ignores both arguments and returns FEW_CLOUDS_DAY for every call.
        return WeatherType.FEW_CLOUDS_DAY;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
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

    @Override
    public float getTempC() {
        return getRoundTemp(WeatherUnit.CELSIUS, temp);
    }

    @Override
    public float getTempF() {
        return getRoundTemp(WeatherUnit.FAHRENHEIT, temp);
    }

    @Override
    public float getTempMinC() {
        // Unlike getTempC, this applies no rounding. Each of the four min and max getters returns
        // the field its matching setter stored, or 0 if that setter never ran.
        return minTempInC;
    }

    @Override
    public float getTempMinF() {
        return minTempInF;
    }

    @Override
    public float getTempMaxC() {
        return maxTempInC;
    }

    @Override
    public float getTempMaxF() {
        return maxTempInF;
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

    @Override
    public int getSymbol() {
        return code;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void setCityName(String name) {
        cityName = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

}
