/*
 * Draws duration, distance, calories and steps totals for today, the week or the month, picked by
 * the configured view option, with a centered title above them. initComponent loads four icons,
 * five positions and the paints, then calls onColorChange so the paints get colors; it must run
 * before drawing. Each interactive draw resets the totals to zero and fills them from ConfigData's
 * current values or its week or month summary. It then formats each total and draws it with a unit
 * suffix and an icon. Nothing is drawn in ambient mode.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

/**
 * Total statistic component - draws all fitness activities for some period.
 */

public class TotalViewComponent extends BaseComponent {

    private Position durationValuePosition;

    private Position distanceValuePosition;

    private Position caloriesValuePosition;

    private Position stepsValuePosition;

    private Position totalTitlePosition;

    private Paint valuePaint, imagePaint;

    private Paint suffixValuePaint;

    private Paint titlePaint;

    private Bitmap distanceBitmap, durationBitmap, caloriesBitmap, stepsBitmap;

    /**
     * These totals are recomputed from zero on every interactive draw, so they only hold the
     * values of the last frame drawn.
     */
    private float calories;
    private float distance;
    private float duration;
    private int steps;

    public TotalViewComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        // Indices 0, 1, 2 and 6 of "fit_statistic_images" supply the duration, distance, calories
        // and steps icons.
        durationBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 0);
        distanceBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 1);
        caloriesBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 2);
        stepsBitmap = ImageUtil.get().getBitmap("fit_statistic_images", 6);

        durationValuePosition = PositionUtil.getInstance().getPosition("durationValue");
        distanceValuePosition = PositionUtil.getInstance().getPosition("distanceValue");
        caloriesValuePosition = PositionUtil.getInstance().getPosition("caloriesValue");
        stepsValuePosition = PositionUtil.getInstance().getPosition("stepsValue");
        totalTitlePosition = PositionUtil.getInstance().getPosition("totalTitle");

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        // Value text is 40 units times the watch scale; titles use 20 and suffixes the model's
        // primary text size, each scaled the same way.
        valuePaint.setTextSize(40 * WatchModel.get().getScale());
        valuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());

        suffixValuePaint = new Paint();
        suffixValuePaint.setAntiAlias(true);
        suffixValuePaint.setTextSize(WatchModel.get().getPrimaryTextSize() * WatchModel.get().getScale());
        suffixValuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(20 * WatchModel.get().getScale());
        titlePaint.setTypeface(WatchModel.get().getSecondaryTypeface());

        imagePaint = new Paint();
        // onColorChange sets colors on all four paints, so it can only run after every paint above
        // has been created.
        onColorChange(false);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        // do not draw in ambient mode
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {


        // Kilometres are used only when the setting equals KM's string form; any other value, null
        // included, falls through to miles.
        boolean isKm = DistanceUnit.KM.toString().equals(ConfigData.get().distanceUnit);
        String title = "";
        // Resetting here makes a week or month view with no summary show zeros instead of the
        // previous frame's numbers.
        duration = distance = calories = steps = 0;

        switch (ConfigData.get().viewOption) {
            case TODAY_VIEW:
                title = context.getString(R.string.today);
                duration = ConfigData.get().currentDuration;
                distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
                // The current distance is converted to kilometres or miles according to isKm.
                distance = isKm ? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) : DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
                calories = ConfigData.get().currentCalories;
                steps = ConfigData.get().currentSteps;
                break;
            case WEEK_VIEW:
                title = context.getString(R.string.week);
                // Both the summary holder and the week summary must be non-null; otherwise only
                // the title changes and every total stays zero.
                if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getWeekDataSummary() != null) {
                    TotalDataSummary tds = ConfigData.get().fitnessDataSummary.getWeekDataSummary();
                    duration = tds.getDuration();
                    float distanceTmp = tds.getDistance();
                    distance = isKm ? DistanceUtil.convertDistanceInKm(distanceTmp) : DistanceUtil.convertDistanceInMiles(distanceTmp);
                    calories = tds.getCalories();
                    steps = tds.getSteps();
                }

                break;
            case MONTH_VIEW:
                title = context.getString(R.string.month);
                if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.getMonthDataSummary() != null) {
                    TotalDataSummary tds = ConfigData.get().fitnessDataSummary.getMonthDataSummary();
                    duration = tds.getDuration();
                    float distanceTmp = tds.getDistance();
                    distance = isKm ? DistanceUtil.convertDistanceInKm(distanceTmp) : DistanceUtil.convertDistanceInMiles(distanceTmp);
                    calories = tds.getCalories();
                    steps = tds.getSteps();
                }
                break;
            // Any other view option, such as CLOCK, draws the "today" title with all totals at
            // zero.
            default:
                title = context.getString(R.string.today);
                break;
        }

        // Duration is cast to long before formatting, so any fractional part is dropped.
        String value = TimeUtil.formatTimeUnit((long) duration);
        setValues(canvas, durationValuePosition, value);
        // The value's measured width is passed so the suffix begins right after the value text,
        // whatever its length.
        setSuffixValue(canvas, valuePaint.measureText(value), durationValuePosition, context.getString(R.string.hours));


        // Distance is shown with two decimals, e.g. 3.456 becomes "3.46"; without an explicit
        // locale, the default locale picks the decimal separator.
        value = String.format("%.2f", distance);
        setValues(canvas, distanceValuePosition, value);
        setSuffixValue(canvas, valuePaint.measureText(value), distanceValuePosition, isKm ? context.getString(R.string.km) : context.getString(R.string.miles));


        // Calories are rounded to whole numbers, e.g. 120.6 becomes "121".
        value = String.format("%.0f", calories);
        setValues(canvas, caloriesValuePosition, value);
        setSuffixValue(canvas, valuePaint.measureText(value), caloriesValuePosition, context.getString(R.string.title_calories));

        value = String.valueOf(steps);
        setValues(canvas, stepsValuePosition, value);
        setSuffixValue(canvas, valuePaint.measureText(value), stepsValuePosition, context.getString(R.string.title_steps));


        drawBitmap(canvas, durationBitmap, durationValuePosition.getX(), durationValuePosition.getY(), imagePaint);
        drawBitmap(canvas, distanceBitmap, distanceValuePosition.getX(), distanceValuePosition.getY(), imagePaint);
        drawBitmap(canvas, caloriesBitmap, caloriesValuePosition.getX(), caloriesValuePosition.getY(), imagePaint);
        // The steps icon is drawn 10 units below its value position, while the other three icons
        // sit exactly at theirs.
        drawBitmap(canvas, stepsBitmap, stepsValuePosition.getX(), stepsValuePosition.getY() + 10, imagePaint);

        canvas.save();
        // Shifting left by half the text width and then drawing at the watch center centers the
        // title horizontally; only the Y of totalTitlePosition is used, scaled, to move it down.
        canvas.translate(0 - getHalfTextLength(titlePaint, title), getScaledSize(totalTitlePosition.getY()));
        canvas.drawText(title, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), titlePaint);
        canvas.restore();
    }

    @Override
    public void onColorChange(boolean ambientState) {
        super.onColorChange(ambientState);
        ColorData colorData = getColorData(ambientState);
        titlePaint.setColor(colorData.textColor);
        valuePaint.setColor(colorData.textColor);
        suffixValuePaint.setColor(colorData.textColor);

        // Icons are tinted with the text color through a color filter so they match the numbers.
        imagePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
    }

    private void setSuffixValue(Canvas canvas, float valueCorrection, Position suffixPosition, String value) {
        canvas.save();
        // The origin moves left by the scaled (x + 150), back right by the value's width and down
        // by the scaled (y + 50), and the text is then drawn at the watch center. Before scaling,
        // the suffix starts 10 units right of where setValues places the value, plus the value
        // width.
        canvas.translate(0 - getScaledSize(suffixPosition.getX() + 150) + valueCorrection, getScaledSize(suffixPosition.getY() + 50));
        canvas.drawText(value, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), suffixValuePaint);
        canvas.restore();
    }

    private void setValues(Canvas canvas, Position valuePosition, String value) {
        canvas.save();
        // The value is drawn relative to the watch center, shifted left by the scaled (x + 160)
        // and down by the scaled (y + 50); save and restore keep the translation from leaking into
        // later drawing.
        canvas.translate(0 - getScaledSize(valuePosition.getX() + 160), getScaledSize(valuePosition.getY() + 50));
        canvas.drawText(value, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
        canvas.restore();
    }
}
