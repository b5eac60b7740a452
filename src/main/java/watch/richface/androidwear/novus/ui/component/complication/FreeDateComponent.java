/*
 * Draws three horizontally centred text lines around one anchor: the short month name below, the
 * short weekday name above, and the day of month at the anchor. Ambient mode draws the same thing
 * as interactive mode, so the only difference between the modes is the colours chosen in
 * onColorChange. initComponent builds the paints, falls back to the "date" layout position when
 * given null, and applies the interactive colours. Each frame reads the calendar from WatchModel
 * and formats it through DateUtil.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class FreeDateComponent extends BaseComponent {

    private Paint dayOfWeekPaint;
    private Paint dayOfMonthPaint;
    private Paint nameOfMonthPaint;
    private Paint yearPaint;
    private Paint dayPaint;
    private Paint dateLinesBitmapPaint;

    /**
     * The anchor for every drawn line: x is the horizontal centre, and y is the baseline of the
     * day-of-month text.
     */
    private Position datePosition;
    private Position monthPosition;
    private Position dayAndMonthFreePosition;
    private Position dayFreePosition;

    public FreeDateComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {

        datePosition = position;

        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();

        dayOfWeekPaint = new Paint();
        dayOfWeekPaint.setTypeface(secondaryTypeface);
        dayOfWeekPaint.setAntiAlias(true);
        dayOfWeekPaint.setTextSize(getScaledSize(18f));

        dayOfMonthPaint = new Paint();
        dayOfMonthPaint.setAntiAlias(true);
        dayOfMonthPaint.setTypeface(secondaryTypeface);
        dayOfMonthPaint.setTextSize(getScaledSize(26f));

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(secondaryTypeface);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(18f));

        yearPaint = new Paint();
        // Uses an italic variant of the secondary typeface.
        yearPaint.setTypeface(Typeface.create(secondaryTypeface, Typeface.ITALIC));
        yearPaint.setAntiAlias(true);
        yearPaint.setTextSize(getScaledSize(17f));

        dayPaint = new Paint();
        dayPaint.setTypeface(secondaryTypeface);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getScaledSize(23f));

        dateLinesBitmapPaint = new Paint();
        dateLinesBitmapPaint.setAntiAlias(true);

        // The fallback is checked after the paints are built; datePosition already holds the
        // argument, so this only replaces it when that argument is null.
        if (null == position) {
            datePosition = PositionUtil.getInstance().getPosition("date");
        }

        // Colours must be set here, because new Paints start black and drawing may happen before
        // any mode change.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        // Delegates to the interactive routine, so ambient output differs only by paint colour and
        // antialias state.
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawDayOfWeekAndMonth(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Turns antialiasing off or on for the listed paints as the ambient state changes.
        switchAntialias(inAmbientMode, dayOfWeekPaint, dayOfMonthPaint,
                nameOfMonthPaint, dateLinesBitmapPaint);

        onColorChange(inAmbientMode);
    }

    /* COLOR CHANGED */

    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        ColorData colorData = getColorData(inAmbientMode);
        // In ambient mode without full ambient, all three lines are white. Otherwise the day
        // number takes the theme's textColor and the names stay white.
        if (inAmbientMode && !ConfigData.get().fullAmbient) {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayOfMonthPaint.setColor(Color.WHITE);
        } else {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayOfMonthPaint.setColor(colorData.textColor);
        }
    }

    /* DRAW DATE */
    private String drawDayOfWeekAndMonth(Canvas canvas) {
        // The calendar is read from WatchModel for each field; all three strings come from the
        // same model value.
        String day = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        String dayOfWeek = DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar());
        String month = DateUtil.getMonthShort(WatchModel.get().getCalendar());

        // Each line is centred by subtracting half its measured width from the scaled anchor x.
        // With anchor x scaling to 100 and "MAR" measuring 40px, the text starts at 80. The month
        // sits 20 units below the anchor.
        drawText(canvas, nameOfMonthPaint, month,
                getScaledSize(datePosition.getX()) -
                        getHalfTextLength(nameOfMonthPaint, month),
                getScaledSize(datePosition.getY() + 20f)
        );

        // The weekday sits 26 units above the anchor.
        drawText(canvas, dayOfWeekPaint, dayOfWeek,
                getScaledSize(datePosition.getX()) -
                        getHalfTextLength(dayOfWeekPaint, dayOfWeek),
                getScaledSize(datePosition.getY() - 26f)
        );

        // The day of month is drawn on the anchor's own baseline, between the other two lines.
        drawText(canvas, dayOfMonthPaint, day,
                getScaledSize(datePosition.getX()) -
                        getHalfTextLength(dayOfMonthPaint, day),
                getScaledSize(datePosition.getY())
        );

        return month;
    }
}
