/*
 * Draws three clock hands by rotating the canvas about the watch centre, with angles taken from
 * WatchModel's calendar. Each hand's angle includes the smaller units' fraction, so the hour and
 * minute hands move between marks rather than jumping. The hands use three paints that share a
 * round cap; onColorChange colours them and sets a partial alpha on the hour and minute hands.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.shared.settings.ConfigData;

/**
 * Hour, minute and second hands around the watch centre, drawn over the clock view when showHands
 * is on; the second hand sweeps when smoothSeconds is on. Nothing is drawn in ambient mode.
 */
public class HourAnalogComponent extends BaseComponent {

    /**
     * Hand lengths are design units, scaled to pixels when drawn.
     */
    private static final float HOUR_HAND_LENGTH = 110f;
    private static final float MINUTE_HAND_LENGTH = 170f;
    private static final float SECOND_HAND_LENGTH = 190f;
    private static final float CENTER_RADIUS = 6f;
    /**
     * Out of 255; applied to the hour and minute hands only.
     */
    private static final int HAND_ALPHA = 190;

    private Paint hourPaint;
    private Paint minutePaint;
    private Paint secondPaint;

    public HourAnalogComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setStrokeWidth(getScaledSize(7f));

        // The copy keeps anti-aliasing and the round cap; only the stroke width changes.
        minutePaint = new Paint(hourPaint);
        minutePaint.setStrokeWidth(getScaledSize(5f));

        secondPaint = new Paint(hourPaint);
        secondPaint.setStrokeWidth(getScaledSize(2f));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        if (!ConfigData.get().showHands) {
            return;
        }
        Calendar calendar = WatchModel.get().getCalendar();
        float seconds = calendar.get(Calendar.SECOND);
        if (ConfigData.get().smoothSeconds) {
            // With smoothSeconds on, 15 s and 500 ms becomes 15.5, so the hand sweeps instead of
            // ticking.
            seconds += calendar.get(Calendar.MILLISECOND) / 1000f;
        }
        float minutes = calendar.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs 0 to 11. For example, at 3:30:00, minutes = 30 and hours = 3.5, which
        // gives 105 degrees for the hour hand and 180 for the minute hand.
        float hours = calendar.get(Calendar.HOUR) + minutes / 60f;

        // 30 degrees per hour, 6 per minute and per second, clockwise from twelve o'clock.
        drawHand(canvas, hours * 30f, HOUR_HAND_LENGTH, hourPaint);
        drawHand(canvas, minutes * 6f, MINUTE_HAND_LENGTH, minutePaint);
        drawHand(canvas, seconds * 6f, SECOND_HAND_LENGTH, secondPaint);
        // A dot in the hour paint covers the meeting point of the three hands.
        canvas.drawCircle(WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), getScaledSize(CENTER_RADIUS), hourPaint);
    }

    private void drawHand(Canvas canvas, float degrees, float length, Paint paint) {
        float centerX = WatchModel.get().getCenterX();
        float centerY = WatchModel.get().getCenterY();
        // save and restore confine the rotation to this one hand's line.
        canvas.save();
        canvas.rotate(degrees, centerX, centerY);
        // The line points straight up from the centre (smaller y); the rotation then turns it
        // clockwise.
        canvas.drawLine(centerX, centerY, centerX, centerY - getScaledSize(length), paint);
        canvas.restore();
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        ColorData colorData = getColorData(isAmbientMode);
        hourPaint.setColor(colorData.textColor);
        // setColor also replaces alpha, so the alpha must be set after it.
        hourPaint.setAlpha(HAND_ALPHA);
        minutePaint.setColor(colorData.textColor);
        minutePaint.setAlpha(HAND_ALPHA);
        // The second hand keeps whatever alpha textColor2 carries.
        secondPaint.setColor(colorData.textColor2);
    }
}
