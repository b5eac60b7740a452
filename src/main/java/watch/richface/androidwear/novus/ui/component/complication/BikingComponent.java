/*
 * Shows biking time against the biking goal through the shared fit layout. Ambient and interactive
 * modes draw the same thing, and the current duration and goal are read from ConfigData on every
 * draw.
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

public class BikingComponent extends BaseFitComponent {

    public BikingComponent(Context context, ComplicationPosition complicationPositionType) {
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
        // The goal is stored in minutes and converted to milliseconds, so a 30-minute goal becomes
        // 1,800,000. The percentage is only correct if currentBikingDuration is also in
        // milliseconds.
        drawFitData(canvas, ConfigData.get().currentBikingDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking));
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 21);
    }

    @Override
    protected void setValue(float fitValue) {
        // Ignores the argument and reads the duration from ConfigData again, then formats it as
        // time with TimeUtil.formatTimeUnit.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration));
    }

    @Override
    protected String getTitle() {
        return "BIKE";
    }
}
