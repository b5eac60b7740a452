/*
 * Draws a stopwatch reading as minutes, seconds and hundredths inside a pill background, and
 * exposes controls to play, stop, pause and reset it. Whether it is running lives in the shared
 * ConfigData.isStopWatchRunning flag, while elapsed time is kept in this instance's startTime and
 * timeSwap. play records a start time, stop adds the time elapsed since then to timeSwap, and each
 * frame drawn while running recomputes the displayed fields from both. When the stopwatch is not
 * running, the last computed minutes, seconds and hundredths stay on screen. Ambient frames draw
 * the same; only paint color and antialias change.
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
import watch.richface.androidwear.novus.util.ComplicationBgRender;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * The stopwatch complication
 */
public class StopwatchComponent extends BaseComponent
{
    // private offsets
    private Position stopwatchPosition;

    // private bitmaps
    private Bitmap startBitmap;
    private Bitmap pauseBitmap;
    private Bitmap stopwatchBitmap;

    // private paints
    private Paint stopwatchPaint;

    // private primitives
    private long startTime = System.currentTimeMillis();
    /**
     * timeInMills is the time since the last play, timeSwap the total from earlier runs, and
     * finalTime their sum shown on screen.
     */
    private long timeInMills = 0;
    private long timeSwap = 0;
    private long finalTime = 0;
    /**
     * The displayed fields persist between frames, so a stopped stopwatch keeps showing its last
     * reading.
     */
    private int seconds = 0;
    private int minutes = 0;
    private int hundredths = 0;

    // private strings
    StringBuilder sbValue = new StringBuilder();

    public StopwatchComponent(Context context, ComplicationPosition complicationPositionType)
    {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position complicationPosition)
    {
        // Uses the fixed "stopwatch" position rather than the slot position passed in.
        stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatch");
        Typeface typeface = WatchModel.get().getPrimaryTypeface();
        startBitmap = ImageUtil.get().getBitmap("stopwatch_images", 0);
        pauseBitmap = ImageUtil.get().getBitmap("stopwatch_images", 1);
        stopwatchBitmap = ImageUtil.get().getBitmap("stopwatch_images", 2);

        stopwatchPaint = new Paint();
        stopwatchPaint.setTypeface(typeface);
        stopwatchPaint.setColor(Color.WHITE);
        stopwatchPaint.setAntiAlias(true);
        // Text size multiplies the model scale by 44 directly instead of going through
        // getScaledSize.
        stopwatchPaint.setTextSize(WatchModel.get().getScale() * 44f);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args)
    {
        drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args)
    {
        // Draw pill background based on complication position
        ComplicationBgRender.get().drawPillBackground(canvas, stopwatchPosition, true, complicationPosition);

        // Drawn after the pill so the digits appear on top of it.
        drawStopwatchData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode)
    {
        super.onAmbientModeChange(ambientMode);

        switchAntialias(ambientMode, this.stopwatchPaint);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode)
    {
        super.onColorChange(ambientMode);

        // Ambient and interactive frames use separate configured text colors.
        if (ambientMode)
        {
            stopwatchPaint.setColor(ConfigData.get().textColorAmbient);
        }
        else
        {
            stopwatchPaint.setColor(ConfigData.get().textColor);
        }
    }

    private void drawStopwatchData(Canvas canvas) {
        sbValue.setLength(0);
        if (ConfigData.get().isStopWatchRunning) {
            // For example, with timeSwap at 5,000 and 2,345 ms since play, finalTime is 7,345.
            // That gives 0 minutes, 7 seconds and hundredths of 34.
            timeInMills = System.currentTimeMillis() - startTime;
            finalTime = timeSwap + timeInMills;

            int totalSeconds = (int) (finalTime / 1000);
            // Minutes are not wrapped at 60, so 125 minutes shows as "125".
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
            hundredths = (int) (finalTime / 10) % 100;
        }

        // Each field is zero-padded by hand to at least two digits, giving for example "00:07:34".
        if (minutes < 10) {
            sbValue.append("0").append(minutes);
        } else {
            sbValue.append(minutes);
        }
        if (seconds < 10) {
            sbValue.append(":").append("0").append(seconds);
        } else {
            sbValue.append(":").append(seconds);
        }
        if (hundredths < 10) {
            sbValue.append(":").append("0").append(hundredths);
        } else {
            sbValue.append(":").append(hundredths);
        }
        // Only a slot's stopwatch is started, stopped and reset, so only it shows its time; the one
        // without a slot would count from its creation.
        if (complicationPosition != null) {
            drawTextInCenterHorizontal(canvas, stopwatchPaint, sbValue.toString(), stopwatchPosition.getX(), stopwatchPosition.getY());
        }
    }

    /**
     * Toggles on the shared flag, so any instance reading that flag sees the change.
     */
    public void stopOrPlay() {
        if (ConfigData.get().isStopWatchRunning) {
            stop();
        } else {
            play();
        }
    }

    /**
     * Adds the run since the last play to timeSwap, so a later play resumes from the accumulated
     * total.
     */
    public void stop() {
        ConfigData.get().isStopWatchRunning = false;
        timeInMills = System.currentTimeMillis() - startTime;
        timeSwap += timeInMills;
    }

    /**
     * Clears timeSwap without touching the displayed fields, so the old reading stays until the
     * next running frame, which then counts from the new play.
     */
    public void pause() {
        ConfigData.get().isStopWatchRunning = false;
        timeSwap = 0;
    }

    /**
     * Leaves timeSwap intact, so the elapsed time continues from earlier runs.
     */
    public void play() {
        startTime = System.currentTimeMillis();
        ConfigData.get().isStopWatchRunning = true;
    }

    /**
     * Zeroes every counter and display field and clears the running flag, so the next frame shows
     * "00:00:00".
     */
    public void resetStopWatch() {
        timeInMills = 0;
        timeSwap = 0;
        finalTime = 0;
        startTime = 0;
        seconds = 0;
        minutes = 0;
        hundredths = 0;
        ConfigData.get().isStopWatchRunning = false;
    }
}
