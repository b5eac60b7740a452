/*
 * Draws the weather view: current temperature, symbol and city, then one row per coming day.
 * reloadData copies at most MAX_DAYS days from ConfigData.currentWeatherData into three parallel
 * arrays and sets dayCount. drawInteractiveMode reads the current conditions fresh on each frame
 * but draws rows only from those arrays, so rows change only when reloadData runs. initComponent
 * builds the paints, colours them and loads the data, in that order; onUpdate reloads the data.
 * Ambient mode draws nothing.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/**
 * The forecast view: the current temperature, symbol and city on top, then one row per coming day
 * with its weekday, symbol and highest / lowest temperature, all in the chosen unit. The rows are
 * built by reloadData from ConfigData.currentWeatherData.
 */
public class ForecastChartComponent extends BaseComponent {

    /**
     * Sizes the three row arrays and caps the loop in reloadData, so at most four rows are ever
     * drawn.
     */
    private static final int MAX_DAYS = 4;

    // Layout in 480-unit design coordinates, relative to the watch centre.
    private static final float CURRENT_Y = -118f;
    private static final float CURRENT_ICON_X = -70f;
    private static final float CITY_Y = -98f;
    private static final float FIRST_ROW_Y = -60f;
    private static final float ROW_HEIGHT = 44f;
    private static final float DAY_X = -120f;
    private static final float ICON_X = -10f;
    private static final float TEMPERATURE_X = 30f;

    private Paint currentPaint;
    private Paint cityPaint;
    private Paint rowPaint;
    private Paint iconPaint;

    /**
     * The three arrays are indexed together: entry i of each describes the same day. Only the
     * first dayCount entries are drawn; older entries past that stay in place unused.
     */
    private final String[] dayNames = new String[MAX_DAYS];
    private final String[] temperatures = new String[MAX_DAYS];
    private final int[] symbols = new int[MAX_DAYS];
    private int dayCount;

    /**
     * Reused across frames and cleared with setLength(0) before each use.
     */
    private final StringBuilder sbValue = new StringBuilder();

    public ForecastChartComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setTypeface(WatchModel.get().getSecondaryTypeface());
        currentPaint.setTextSize(getScaledSize(40f));

        // Copying currentPaint carries over anti-aliasing and the secondary typeface; only the
        // size differs.
        cityPaint = new Paint(currentPaint);
        cityPaint.setTextSize(getScaledSize(17f));

        rowPaint = new Paint(currentPaint);
        rowPaint.setTextSize(getScaledSize(20f));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);

        // Must come after the paints are created, since it sets colours on all three text paints.
        onColorChange(false);
        reloadData();
    }

    /**
     * Takes the first days of the forecast, at most MAX_DAYS, in the unit chosen now.
     */
    public void reloadData() {
        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        // Reset before the null check, so missing data or a missing forecast list leaves zero rows
        // rather than stale ones.
        dayCount = 0;
        if (data == null || data.dayForecasts == null) {
            return;
        }
        // Any unit other than CELSIUS, including a name getUnitByName does not match, gives the
        // Fahrenheit values.
        boolean celsius = WeatherUnit.CELSIUS == WeatherUnit.getUnitByName(ConfigData.get().weatherUnit);
        Calendar calendar = Calendar.getInstance();
        List<DayForecast> days = data.dayForecasts;
        // Bounded by both the list size and MAX_DAYS: a 7-day list gives 4 rows, a 2-day list
        // gives 2.
        for (int i = 0; i < days.size() && dayCount < MAX_DAYS; i++) {
            DayForecast day = days.get(i);
            dayNames[dayCount] = TimeUtil.getWeekName(day.time, calendar);
            // Each value is rounded separately and followed by DEGREE. For example, a max of 21.6
            // and a min of 12.4 become 22 and 12, joined by " / ".
            temperatures[dayCount] = Math.round(celsius ? day.tempMaxC : day.tempMaxF) + CommonConstants.DEGREE
                    + " / " + Math.round(celsius ? day.tempMinC : day.tempMinF) + CommonConstants.DEGREE;
            symbols[dayCount] = day.symbol;
            dayCount++;
        }
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        // The unit is set on the data as WeatherComponent sets it, so its getters use the chosen
        // unit.
        data.unit = ConfigData.get().weatherUnit;

        sbValue.setLength(0);
        // The current temperature followed by the unit's short code, both taken from the unit just
        // set on the data.
        sbValue.append(data.getCurrentTemp()).append(WeatherUnit.getUnitByName(data.unit).getShortCode());
        drawTextInCenterHorizontal(canvas, currentPaint, sbValue.toString(), 0, CURRENT_Y);
        // The current symbol sits left of centre and 14 design units above the temperature's y.
        drawIcon(canvas, data.symbol, CURRENT_ICON_X, CURRENT_Y - 14f);
        if (!TextUtils.isEmpty(data.city)) {
            drawTextInCenterHorizontal(canvas, cityPaint, data.city.toUpperCase(), 0, CITY_Y);
        }

        for (int i = 0; i < dayCount; i++) {
            // Rows are 44 design units apart: row 0 is at -60 and row 3 at -60 + 3 * 44 = 72.
            float rowY = FIRST_ROW_Y + i * ROW_HEIGHT;
            drawText(canvas, rowPaint, dayNames[i], getScaledSize(DAY_X), getScaledSize(rowY));
            // Design units are passed here because drawIcon scales them itself.
            drawIcon(canvas, symbols[i], ICON_X, rowY - 8f);
            drawText(canvas, rowPaint, temperatures[i], getScaledSize(TEMPERATURE_X), getScaledSize(rowY));
        }
    }

    /**
     * The symbol's image centred on the point.
     */
    private void drawIcon(Canvas canvas, int symbol, float x, float y) {
        // ImageUtil caches per scale and returns null for a symbol with no image, in which case
        // nothing is drawn.
        Bitmap icon = ImageUtil.get().getBitmap("weather_images", symbol);
        if (icon != null) {
            // The bitmap is already scaled to pixels, so half its size is subtracted after scaling
            // the point. For example, a scaled x of 100 and a width of 40 put the left edge at 80.
            drawBitmapNoScale(canvas, icon, getScaledSize(x) - icon.getWidth() * 0.5f, getScaledSize(y) - icon.getHeight() * 0.5f, iconPaint);
        }
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        ColorData colorData = getColorData(isAmbientMode);
        // iconPaint gets no colour, so symbols keep their own colours; the city uses the second
        // text colour.
        currentPaint.setColor(colorData.textColor);
        cityPaint.setColor(colorData.textColor2);
        rowPaint.setColor(colorData.textColor);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Runs after the base update so a newly received forecast replaces the rows.
        reloadData();
    }
}
