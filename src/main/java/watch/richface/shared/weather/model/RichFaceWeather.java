package watch.richface.shared.weather.model;

import java.util.List;

/**
 * Current weather of one provider, read by WeatherUtil into CurrentWeatherData. Temperatures are
 * in whole degrees.
 */
public interface RichFaceWeather {

    /**
     * Each C and F pair must describe the same temperature.
     */
    float getTempC();

    float getTempF();

    float getTempMinC();

    float getTempMinF();

    float getTempMaxC();

    float getTempMaxF();

    int getSymbol();

    String getCityName();

    /**
     * YRWeatherProvider sets an empty name because its forecast names no place.
     */
    void setCityName(String name);

    WeatherType getWeatherType(int symbol, boolean isDay);

    List<HourForecast> getHourForecasts();

    List<DayForecast> getDayForecasts();

    void setDayForecasts(List<DayForecast> dayForecasts);

    void setHourForecasts(List<HourForecast> hourForecasts);

    float getHumidity();
}
