/*
 * Shows the current running duration against a running goal through BaseFitComponent's
 * drawFitData, supplying the icon, the title and the value text. The goal is stored in minutes and
 * converted to milliseconds before both values are handed over.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

/**
 * The running data complication.
 */
public class RunningComponent extends BaseFitComponent
{
    public RunningComponent(Context context, ComplicationPosition complicationPositionType)
    {
        super(context, complicationPositionType);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args)
    {
        drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args)
    {
        drawData(canvas);
    }

    private void drawData(Canvas canvas)
    {
        // For example, a goal of 30 minutes becomes 1,800,000 milliseconds; the current duration
        // is passed as stored.
        drawFitData(canvas, ConfigData.get().currentRunningDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning));
    }

    @Override
    protected Bitmap getIcon()
    {
        // Fetched from ImageUtil on each call rather than cached in a field.
        return ImageUtil.get().getBitmap("placeholder_small_images", 20);
    }

    @Override
    protected void setValue(float value)
    {
        // Formats the configured running duration with TimeUtil.formatTimeUnit rather than the
        // value argument, appending to the inherited sbValue without clearing it.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));
    }

    @Override
    protected String getTitle()
    {
        return "RUN";
    }
}
