/*
 * Builds complication components with ComplicationUtil for a 480-by-480 face at scale 1. The NONE
 * type gives no component, and WATCH_BATTERY gives a WatchAndPhoneBatteryComponent that paints at
 * least one pixel. NATIVE graphics mode makes Robolectric rasterise real pixels, so comparing the
 * drawn bitmap with a blank one is meaningful.
 */
package watch.richface.androidwear.novus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.Component;
import watch.richface.androidwear.novus.ui.component.complication.WatchAndPhoneBatteryComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * The two types that no face test puts in a slot; WatchFaceTest shows the others on the face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplicationUtilTest {

    @Test
    public void watchBatteryDrawsInTheSlotAndNoneGivesNoComponent() {
        // WatchModel is process-wide state and is set before anything is built: a 480-pixel square
        // face at scale 1, matching the bitmap drawn into below.
        WatchModel.get().setWatchSize(new RectF(0, 0, 480, 480));
        WatchModel.get().setScale(1f);
        Position slot = PositionUtil.getInstance().getPosition("placeHolder_1");
        // Both calls use the same slot and position, so only the complication type decides the
        // result.
        assertNull(ComplicationUtil.createComplicationComponent(RuntimeEnvironment.getApplication(), ComplicationType.NONE, slot, ComplicationPosition.RIGHT));

        Component component = ComplicationUtil.createComplicationComponent(RuntimeEnvironment.getApplication(), ComplicationType.WATCH_BATTERY, slot, ComplicationPosition.RIGHT);
        assertEquals(WatchAndPhoneBatteryComponent.class, component.getClass());
        // Initialised at the slot, it draws at once.
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        component.draw(new Canvas(bitmap), false);
        // A new ARGB_8888 bitmap is all transparent zeros, so any pixel the component drew makes
        // sameAs return false.
        assertFalse(bitmap.sameAs(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
    }
}
