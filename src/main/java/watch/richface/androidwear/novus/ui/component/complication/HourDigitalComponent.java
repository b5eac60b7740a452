/*
 * Draws a digital time readout: hours and minutes as one centered string, two-digit seconds in
 * interactive mode only, and an AM/PM marker when the 24-hour setting is off. initComponent must
 * run before any drawing, because it loads the positions and builds every paint that drawing and
 * onColorChange use. It ends by applying the non-ambient colors. Both draw modes go through
 * drawHourAndMinutesAndSeconds, which rebuilds the text on every frame from the watch model's
 * calendar and ConfigData. onAmbientModeChange toggles antialiasing on the main paint and
 * reapplies colors for the new mode.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

/**
 * The hour - digital - seconds complication.
 */
public class HourDigitalComponent extends BaseComponent
{
    // private offsets
    private Position linesPosition;
    private Bitmap linesBitmap;
    private Position positionDigitalHour;
    private Position positionDigitalSecond;
    private Position amPosition;
    private Position pmPosition;

    // private paints
    private Paint hourMinutePaint;
    private Paint amPaint;
    private Paint pmPaint;
    private Paint linestPaint;
    private Paint secondPaint;
    private Paint secondPaintBg;
    private Paint formatPaint;
    private Paint hourMinuteBackgroundPaint;

    // private strings
    private StringBuilder hourSbValue = new StringBuilder();
    /**
     * Reused buffer for the AM/PM text, cleared before each append so no allocation happens per
     * frame.
     */
    private StringBuilder formatSbValue = new StringBuilder();

    public HourDigitalComponent(Context context, ComplicationPosition complicationPositionType)
    {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position complicationPosition)
    {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();

        // Positions are looked up by key rather than taken from the complicationPosition argument.
        // The hour position is passed to the draw call unscaled, while the seconds and AM/PM
        // coordinates are run through getScaledSize at draw time.
        positionDigitalHour = PositionUtil.getInstance().getPosition("hourDigitalHour");
        linesPosition = PositionUtil.getInstance().getPosition("bgLines");
        positionDigitalSecond = PositionUtil.getInstance().getPosition("hourDigitalSecond");

        amPosition = PositionUtil.getInstance().getPosition("amPosition");
        pmPosition = PositionUtil.getInstance().getPosition("amPosition");

        linesBitmap = ImageUtil.get().getBitmap("additional_images", 7);

        hourMinutePaint = new Paint();
        hourMinutePaint.setTypeface(primaryTypeface);
        hourMinutePaint.setAntiAlias(true);
        // Text sizes are design sizes passed through getScaledSize: 73 for hour and minute, 28 for
        // the format text, 32 for seconds and 29 for AM/PM.
        hourMinutePaint.setTextSize(getScaledSize(73f));
        hourMinutePaint.setColor(Color.WHITE);

        hourMinuteBackgroundPaint = new Paint();
        hourMinuteBackgroundPaint.setColor(Color.WHITE);
        hourMinuteBackgroundPaint.setTypeface(primaryTypeface);
        hourMinutePaint.setAntiAlias(true);
        hourMinuteBackgroundPaint.setAlpha(30);
        hourMinuteBackgroundPaint.setTextSize(getScaledSize(73f));

        // The copy constructor takes typeface, antialias, size and white color from
        // hourMinutePaint, so hourMinutePaint must be fully configured before this line and the
        // copies below.
        linestPaint = new Paint(hourMinutePaint);

        formatPaint = new Paint(hourMinutePaint);
        formatPaint.setTextSize(getScaledSize(28f));

        // Copies formatPaint to inherit the primary typeface, then overrides the size to 32.
        secondPaint = new Paint(formatPaint);
        secondPaint.setTextSize(getScaledSize(32f));
        secondPaint.setColor(Color.WHITE);

        // Faint variant of the seconds paint: same settings, with alpha 30 out of 255.
        secondPaintBg = new Paint(secondPaint);
        secondPaintBg.setColor(Color.WHITE);
        secondPaintBg.setAlpha(30);

        amPaint = new Paint();
        amPaint.setTypeface(primaryTypeface);
        amPaint.setAntiAlias(true);
        amPaint.setTextSize(getScaledSize(29f));

        // Copies typeface, antialias and size from amPaint; onColorChange afterwards sets only
        // amPaint's color, not this copy's.
        pmPaint = new Paint(amPaint);

        // Applies interactive colors once during setup, so the first frame already uses the
        // configured colors.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args)
    {
        // Passing false skips the seconds, so ambient mode shows only hours, minutes and AM/PM.
        drawHourAndMinutesAndSeconds(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args)
    {
        drawHourAndMinutesAndSeconds(canvas, true);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode)
    {
        super.onAmbientModeChange(ambientMode);
        // Only hourMinutePaint has its antialias switched here; the other paints keep the value
        // set in initComponent.
        switchAntialias(ambientMode, this.hourMinutePaint);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode)
    {
        super.onColorChange(ambientMode);
        ColorData colorData = getColorData(ambientMode);

        formatPaint.setColor(colorData.textColor2);
        // The lines paint draws a bitmap, so the theme color is applied as a color filter rather
        // than with setColor.
        linestPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
        amPaint.setColor(colorData.textColor2);

        // In ambient mode the main and AM/PM text are forced to white unless the fullAmbient
        // setting is on.
        if (ambientMode && !ConfigData.get().fullAmbient)
        {
            hourMinutePaint.setColor(Color.WHITE);
            amPaint.setColor(Color.WHITE);
        }
    }

    private void drawHourAndMinutesAndSeconds(Canvas canvas, boolean isInteractiveMode)
    {
        int hour = DateUtil.getHoursForDigital(WatchModel.get().getCalendar(), ConfigData.get().use24hFormat);
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());
        int seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());

        hourSbValue.setLength(0);

        // Hours get a leading zero in 24-hour mode or when leadingZero is set. For example, hour 7
        // becomes "07", but in 12-hour mode without leadingZero it stays "7", giving "7:05"
        // instead of "07:05".
        if (ConfigData.get().use24hFormat || ConfigData.get().leadingZero)
        {
            if (hour < 10)
            {
                hourSbValue.append("0").append(hour);
            }
            else
            {
                hourSbValue.append(hour);
            }
        }
        else
        {
            hourSbValue.append(hour);
        }

        hourSbValue.append(":");

        // Minutes below 10 go through TimeUtil.formatTwoDigitNumber; larger values are appended as
        // they are.
        if (minutes < 10)
        {
            hourSbValue.append(TimeUtil.formatTwoDigitNumber(minutes));
        }
        else
        {
            hourSbValue.append(minutes);
        }

        drawTextInCenterHorizontal(canvas, hourMinutePaint, hourSbValue.toString(), positionDigitalHour.getX(), positionDigitalHour.getY());

        getTextLength(hourMinutePaint, hourSbValue.toString());

        if (isInteractiveMode)
        {
            // The hour text has already been drawn, so the buffer can be cleared and reused for
            // the seconds.
            hourSbValue.setLength(0);
            // %02d pads to two digits; for example, 7 seconds becomes "07".
            hourSbValue.append(String.format("%02d", seconds));
            drawText(canvas, secondPaint, hourSbValue.toString(), getScaledSize(positionDigitalSecond.getX()), getScaledSize(positionDigitalSecond.getY()));
        }

        // The AM/PM marker appears only in 12-hour mode.
        if (!ConfigData.get().use24hFormat)
        {
            formatSbValue.setLength(0);
            // DateUtil returns the period string for the current calendar; drawAmPm compares it
            // with CommonConstants.AM.
            formatSbValue.append(DateUtil.getHourFormat(WatchModel.get().getCalendar(), false));
            drawAmPm(canvas, formatSbValue.toString());
        }
    }

    /**
     * Draws CommonConstants.AM when the format equals it and PM for any other string, including an
     * empty one. Both are drawn with amPaint at amPosition.
     */
    private void drawAmPm(Canvas canvas, String format) {
        if (!ConfigData.get().use24hFormat)
        {
            if (CommonConstants.AM.equals(format))
            {
                drawText(canvas, amPaint, CommonConstants.AM, getScaledSize(amPosition.getX()), getScaledSize(amPosition.getY()));
            }
            else
            {
                drawText(canvas, amPaint, CommonConstants.PM, getScaledSize(amPosition.getX()), getScaledSize(amPosition.getY()));
            }
        }
    }
}
