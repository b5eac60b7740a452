/*
 * Draws the walking complication by passing the stored walking duration and walking goal to the
 * inherited fit-data renderer, so ambient and interactive frames look the same. The icon and the
 * "WALK." title are fixed.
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

public class WalkingComponent extends BaseFitComponent {

    public WalkingComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawData(canvas);
    }


    private void drawData(Canvas canvas) {
        // The goal is stored in minutes and converted to milliseconds here, e.g. 30 becomes
        // 1,800,000, before it is passed along with the current duration.
        drawFitData(canvas, ConfigData.get().currentWalkingDuration, TimeUnit.MINUTES.toMillis(
                ConfigData.get().goalWalking));
    }


    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 19);
    }

    @Override
    protected void setValue(float value) {
        // The text comes from the stored walking duration, not from the value argument.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentWalkingDuration));
    }

    @Override
    protected String getTitle() {
        return "WALK.";
    }
}
