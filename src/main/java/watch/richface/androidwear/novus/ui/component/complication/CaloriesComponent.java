/*
 * Shows calories burned against the calorie goal through the shared fit layout. Ambient and
 * interactive modes draw the same thing, and both numbers are read from ConfigData on every draw.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class CaloriesComponent extends BaseFitComponent {


    public CaloriesComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... value) {
        drawInteractiveMode(canvas, value);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... value) {
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        // Passes the current calories and the goal without change. drawFitData computes the
        // percentage and handles a value above the goal.
        drawFitData(canvas, ConfigData.get().currentCalories, ConfigData.get().goalCalories);
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 22);
    }

    @Override
    protected void setValue(float fitValue) {
        // The cast drops any fractional part. For example, 152.8 calories would be shown as 152.
        sbValue.append((int) ConfigData.get().currentCalories);
    }

    @Override
    protected String getTitle() {
        return "CAL.";
    }
}
