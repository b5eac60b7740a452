/*
 * Shows the current distance as fitness progress toward a goal. The base class does the drawing
 * through drawFitData, using the icon and title supplied here. The stored distance is converted to
 * kilometres when the configured unit equals the KM enum name, and to miles for any other value,
 * including null. Ambient mode draws exactly what interactive mode draws.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DistanceComponent extends BaseFitComponent {

    public DistanceComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        // No separate ambient rendering; both modes call drawData.
        drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        float distance = 0;
        // The unit is matched by enum name, so a null or unknown unit string falls through to
        // miles.
        if (DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
            distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        } else {
            distance = DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        }
        drawFitData(canvas, distance, ConfigData.get().goalDistance);
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 17);
    }

    /**
     * Ignores its argument and converts the distance read from config again, using the same unit
     * rule as drawData.
     */
    @Override
    protected void setValue(float distanceValue) {
        float distance = 0;
        if (DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
            distance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        } else {
            distance = DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        }
        // Two decimals, followed by a space and an empty suffix, so no unit label appears.
        sbValue.append(String.format("%.2f", distance)).append(" ").append("");
    }

    @Override
    protected String getTitle() {
        return "DIST.";
    }
}
