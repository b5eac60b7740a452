/*
 * Draws the current weather on the watch face: an icon picked by the weather symbol, the
 * temperature with its unit's short code, and the city name in upper case below the temperature
 * when there is one. `initComponent` must run before any drawing, because it looks up the
 * positions and builds the paints that `drawWeatherData` reads. Ambient and interactive drawing
 * take the same path. Each frame the weather data and unit are read again from the shared
 * `ConfigData` singleton, and the unit is written into the data object. `onColorChange`, which
 * also runs on every ambient switch, re-tints `linePaint` to the current text colour.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class WeatherComponent extends BaseComponent {

    /**
     * Created with the field, so `initComponent` can set it up first and then copy it into
     * `cityPaint` and `humidityPaint`.
     */
    private Paint textPaint = new Paint();

    private Paint cityPaint;

    private Paint complicationHandPaint;
    private Paint iconPaint;
    private Paint humidityPaint;
    private Paint linePaint;

    private Bitmap componentIcon;

    private Bitmap humidityBitmap;

    private StringBuilder sbValue = new StringBuilder();
    private StringBuilder humidityValue = new StringBuilder();

    private ComplicationPosition complicationPositionType;

    /**
     * Anchor for the icon and the text, in unscaled units; every draw passes it through
     * `getScaledSize`.
     */
    private Position weatherPosition;
    private Position freeWeatherPosition;
    private Position positionPremium;
    private Position linePosition;

    public WeatherComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
        // Keeps the position the base constructor stored, under its own field.
        complicationPositionType = this.complicationPosition;
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeFaceSecondary = WatchModel.get().getSecondaryTypeface();
        weatherPosition = PositionUtil.getInstance().getPosition("weather");
        freeWeatherPosition = PositionUtil.getInstance().getPosition("freeWeather");
        linePosition = PositionUtil.getInstance().getPosition("weatherLinePosition");

        textPaint.setTypeface(typeFaceSecondary);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(25f));
        // The copies are made after `textPaint`'s typeface, anti-aliasing and colour are set, so
        // they inherit them and only need a new size; moving these lines above those setters would
        // lose that.
        cityPaint = new Paint(textPaint);
        cityPaint.setTextSize(getScaledSize(17f));
        cityPaint.setColor(Color.WHITE);
        humidityPaint = new Paint(textPaint);
        humidityPaint.setTextSize(getScaledSize(18f));

        complicationHandPaint = new Paint();
        complicationHandPaint.setAntiAlias(true);
        complicationHandPaint.setDither(true);
        complicationHandPaint.setFilterBitmap(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setFilterBitmap(true);

        // Starts as a copy of `iconPaint`; its colour filter is replaced on each colour change.
        linePaint = new Paint(iconPaint);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        // Ambient mode has no reduced rendering and draws exactly what interactive mode draws.
        this.drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawWeatherData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {
        super.onAmbientModeChange(isAmbientMode);
        // Ambient and interactive modes can use different colour data, so the tint is recomputed
        // on every switch.
        onColorChange(isAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        ColorData colorData = getColorData(isAmbientMode);
        // With a multiply of 0 and the text colour as the add term, every drawn pixel's RGB
        // becomes the text colour while its alpha is kept.
        linePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
    }

    private void drawWeatherData(Canvas canvas) {
        CurrentWeatherData data = ConfigData.get().currentWeatherData;
        // Overwrites the unit on the shared data object on every frame, before the temperature is
        // formatted.
        data.unit = ConfigData.get().weatherUnit;
        componentIcon = ImageUtil.get().getBitmap("weather_images", data.symbol);
        ConfigData.get().isPremium();
        // The bitmap is drawn unscaled, so half its pixel size is taken off the scaled point to
        // centre it there; with x = 100, scale 1.5 and width 60, the left edge is 150 * 1.5 - 30 =
        // 195.
        drawBitmapNoScale(
                canvas,
                componentIcon,
                getScaledSize(weatherPosition.getX() + 90) - componentIcon.getWidth() * 0.5f,
                getScaledSize(weatherPosition.getY()) - componentIcon.getHeight() * 0.5f,
                iconPaint);

        // Reuses one builder across frames; clearing it first stops the previous frame's text from
        // being appended to.
        sbValue.setLength(0);
        sbValue.append(data.getCurrentTemp()).append(WeatherUnit.getUnitByName(ConfigData.get().weatherUnit).getShortCode());
        // Offsets the city so its right edge lines up with the right edge of the temperature text,
        // both measured with the city paint.
        float xCityPoitioning = getScaledSize(weatherPosition.getX()) + getTextLength(cityPaint, sbValue.toString()) - getTextLength(cityPaint, data.city);
        // With a city name, the temperature is drawn with the city 25 units below it. Without one,
        // only the temperature is drawn.
        if (!TextUtils.isEmpty(data.city)) {
            drawText(
                    canvas,
                    textPaint,
                    sbValue.toString(),
                    getScaledSize(weatherPosition.getX()),
                    getScaledSize(weatherPosition.getY())
            );
            drawText(
                    canvas,
                    cityPaint,
                    data.city.toUpperCase(),
                    xCityPoitioning,
                    getScaledSize(weatherPosition.getY() + 25)
            );
        } else {
            drawText(
                    canvas,
                    textPaint,
                    sbValue.toString(),
                    getScaledSize(weatherPosition.getX()),
                    getScaledSize(weatherPosition.getY())
            );
        }
    }
}
