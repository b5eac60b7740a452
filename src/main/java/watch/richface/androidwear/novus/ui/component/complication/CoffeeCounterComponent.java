/*
 * Supplies the coffee counter's bitmap, its current count from ConfigData and a fixed title to
 * BaseCounterComponent, which this class extends. The count is read from ConfigData each time
 * getValue is called.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;

import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class CoffeeCounterComponent extends BaseCounterComponent {
    private static final String TITLE = "Coffee";

    public CoffeeCounterComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    protected Bitmap getCounterBitmap() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 26);
    }

    @Override
    public int getValue() {
        return ConfigData.get().currentCoffee;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }
}
