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

import java.util.EnumMap;
import java.util.Map;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.Component;
import watch.richface.androidwear.novus.ui.component.complication.BikingComponent;
import watch.richface.androidwear.novus.ui.component.complication.BuiltInStepsComponent;
import watch.richface.androidwear.novus.ui.component.complication.CaloriesComponent;
import watch.richface.androidwear.novus.ui.component.complication.CoffeeCounterComponent;
import watch.richface.androidwear.novus.ui.component.complication.DistanceComponent;
import watch.richface.androidwear.novus.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.novus.ui.component.complication.HeartRateComponent;
import watch.richface.androidwear.novus.ui.component.complication.PhoneBatteryComponent;
import watch.richface.androidwear.novus.ui.component.complication.RunningComponent;
import watch.richface.androidwear.novus.ui.component.complication.StatsComponent;
import watch.richface.androidwear.novus.ui.component.complication.StepsComponent;
import watch.richface.androidwear.novus.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.novus.ui.component.complication.WalkingComponent;
import watch.richface.androidwear.novus.ui.component.complication.WatchAndPhoneBatteryComponent;
import watch.richface.androidwear.novus.ui.component.complication.WaterCounterComponent;
import watch.richface.androidwear.novus.ui.component.complication.WeatherComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplicationUtilTest {

    @Test
    public void eachTypeGetsItsComponentReadyToDrawInTheSlot() {
        Map<ComplicationType, Class<?>> expected = new EnumMap<>(ComplicationType.class);
        expected.put(ComplicationType.EXTERNAL, ExternalComponent.class);
        expected.put(ComplicationType.WEATHER, WeatherComponent.class);
        expected.put(ComplicationType.WATCH_BATTERY, WatchAndPhoneBatteryComponent.class);
        expected.put(ComplicationType.PHONE_BATTERY, PhoneBatteryComponent.class);
        expected.put(ComplicationType.FIT_STEPS, StepsComponent.class);
        expected.put(ComplicationType.FIT_DISTANCE, DistanceComponent.class);
        expected.put(ComplicationType.FIT_WALKING, WalkingComponent.class);
        expected.put(ComplicationType.FIT_RUNNING, RunningComponent.class);
        expected.put(ComplicationType.FIT_BIKING, BikingComponent.class);
        expected.put(ComplicationType.FIT_CALORIES, CaloriesComponent.class);
        expected.put(ComplicationType.FIT_STATS, StatsComponent.class);
        expected.put(ComplicationType.STOPWATCH, StopwatchComponent.class);
        expected.put(ComplicationType.COFFEE_COUNTER, CoffeeCounterComponent.class);
        expected.put(ComplicationType.WATER_COUNTER, WaterCounterComponent.class);
        expected.put(ComplicationType.HEART_RATE, HeartRateComponent.class);
        expected.put(ComplicationType.BUILT_IN_STEPS, BuiltInStepsComponent.class);

        WatchModel.get().setWatchSize(new RectF(0, 0, 480, 480));
        WatchModel.get().setScale(1f);
        Position slot = PositionUtil.getInstance().getPosition("placeHolder_1");
        Bitmap blank = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        for (ComplicationType type : ComplicationType.values()) {
            Component component = ComplicationUtil.createComplicationComponent(RuntimeEnvironment.getApplication(), type, slot, ComplicationPosition.RIGHT);
            if (type == ComplicationType.NONE) {
                assertNull(component);
                continue;
            }
            assertEquals(type.name(), expected.get(type), component.getClass());
            // Initialised at the slot, it draws at once; an external one waits for data.
            Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
            component.draw(new Canvas(bitmap), false);
            assertEquals(type.name(), type == ComplicationType.EXTERNAL, bitmap.sameAs(blank));
        }
    }
}
