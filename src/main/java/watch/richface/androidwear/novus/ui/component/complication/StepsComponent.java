/*
 * Shows the current step count against the step goal through BaseFitComponent's drawFitData,
 * supplying the icon, the title and the value text.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * The step data complication.
 */
public class StepsComponent extends BaseFitComponent
{
    public StepsComponent(Context context, ComplicationPosition complicationPositionType)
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
        // Both counts come straight from ConfigData with no unit conversion.
        drawFitData(canvas, ConfigData.get().currentSteps, ConfigData.get().goalSteps);
    }

    @Override
    protected Bitmap getIcon()
    {
        return ImageUtil.get().getBitmap("placeholder_small_images", 18);
    }

    @Override
    protected void setValue(float value)
    {
        // The cast truncates toward zero; for example, 1234.9 is appended as "1234".
        sbValue.append((int)value);
    }

    @Override
    protected String getTitle()
    {
        return "STEPS";
    }
}
