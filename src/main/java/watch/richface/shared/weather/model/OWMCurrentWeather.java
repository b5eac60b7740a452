/*
 * Wraps a current-weather reading made of a Weather list, a Main block and a Temp block, and
 * exposes it through the RichFaceWeather interface. Current temperature and humidity come from
 * Main. Minimum and maximum come from separate Celsius fields that stay 0 until setMaxTempInC and
 * setMinTempInC are called. Each temperature getter passes its source value to
 * WeatherUtil.getRoundTemp with the requested unit. Both the symbol and the weather type come from
 * the icon code of the first Weather entry, mapped to a WeatherType.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class OWMCurrentWeather implements RichFaceWeather {

    /**
     * Minimum and maximum are kept only in Celsius. The C and F getters both read these fields and
     * differ only in the unit handed to getRoundTemp.
     */
    private float maxTempInC;
    private float minTempInC;
    private String name;
    /**
     * Only the first entry is read. getSymbol and getWeatherType throw if this list is null or
     * empty.
     */
    private ArrayList<Weather> weather;
    private Main main;
    private Temp temp;
    private long dt;
    private List<HourForecast> hourForecasts;
    private List<DayForecast> dayForecasts;

    public Main getMain() {
        return main;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeatherList() {
        return weather;
    }

    @Override
    public float getTempC() {
        // Throws NullPointerException if main was never populated. getTempF and getHumidity read
        // the same object.
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, main.getTemp());
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, main.getTemp());
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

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
    public int getSymbol() {
        // Returns the ordinal of the mapped WeatherType, so the number depends on the enum's
        // declaration order, and reordering WeatherType changes every symbol.
        // YRCurrentWeather.getWeatherType turns such a number back into a type by indexing
        // WeatherType.values().
        return getWeatherList().get(0).getWeatherType().ordinal();
    }

    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public void setCityName(String name) {
        this.name = name;
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        // Ignores both arguments and derives the type from the first Weather entry's icon, the
        // same way getSymbol does.
        return getWeatherList().get(0).getWeatherType();
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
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
        return main.getHumidity();
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing OWMCurrentWeather.
     */
    public class Weather {

        public String description;
        public String icon;
        public Integer id;
        public String main;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            // Unboxes the Integer id, so a missing id throws NullPointerException.
            return id;
        }

        public String getMain() {
            return main;
        }

        /**
         * Matches the icon code case-insensitively. The two digits pick the condition and the
         * trailing d or n picks day or night, so "10N" gives RAIN_NIGHT.
         */
        public WeatherType getWeatherType() {
            if ("01d".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_DAY;
            } else if ("01n".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_NIGHT;
            } else if ("02d".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_DAY;
            } else if ("02n".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_NIGHT;
            } else if ("03d".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_DAY;
            } else if ("03n".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_NIGHT;
            } else if ("04d".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_DAY;
            } else if ("04n".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            } else if ("09d".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_DAY;
            } else if ("09n".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_NIGHT;
            } else if ("10d".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_DAY;
            } else if ("10n".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_NIGHT;
            } else if ("11d".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_DAY;
            } else if ("11n".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_NIGHT;
            } else if ("13d".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_DAY;
            } else if ("13n".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_NIGHT;
            } else if ("50d".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_DAY;
            } else if ("50n".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_NIGHT;
            } else {
                return WeatherType.CLEAR_SKY_DAY;
            }
        }
    }

    /**
     * Static nested holder for current temperature, humidity, pressure and the range fields. The
     * outer class reads only temp and humidity from it.
     */
    public static class Main {

        private float humidity;
        private double pressure;
        private double temp;
        private double temp_max;
        private double temp_min;

        public float getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getTemp() {
            return temp;
        }

        public double getTemp_max() {
            return temp_max;
        }

        public double getTemp_min() {
            return temp_min;
        }

        public double getMaxTempC() {
            return temp;
        }

        public double getMaxTempF() {
            // Applies temp × 1.8 + 32 to temp, so 20 gives 68.
            return (temp * 1.8) + 32;
        }
    }

    /**
     * Holds day-part temperatures. The outer class exposes it through getTemp, but none of the
     * RichFaceWeather temperature getters read it.
     */
    public static class Temp {

        private double day;
        private double eve;
        private double max;
        private double min;
        private double morn;
        private double night;

        public double getDay() {
            return day;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public double getNight() {
            return night;
        }

        public double getEve() {
            return eve;
        }

        public double getMorn() {
            return morn;
        }
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The C and F min/max getters read these values, which stay 0 until set.
     */
    public void setMaxTempInC(float maxTempInC) {
        this.maxTempInC = maxTempInC;
    }

    public void setMinTempInC(float minTempInC) {
        this.minTempInC = minTempInC;
    }

    public float getMaxTempInC() {
        return maxTempInC;
    }

    public float getMinTempInC() {
        return minTempInC;
    }
}
