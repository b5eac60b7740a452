package watch.richface.androidwear.novus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import watch.richface.androidwear.novus.model.WatchModel;

/**
 * The positions, images and tap regions the components and CoreWatchFace use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLayoutTest {

    private static final String[] POSITION_KEYS = {"back", "locker", "durationValue", "distanceValue", "caloriesValue",
            "stepsValue", "totalTitle", "hourDigitalHour", "hourDigitalSecond", "amPosition", "mondayPos", "tuesdayPos",
            "wednesdayPos", "thursdayPos", "fridayPos", "saturdayPos", "sundayPos", "premiumDate", "date",
            "freeBuiltinSteps", "fitGoalPosition", "watchBattery", "weather", "placeHolder_0", "placeHolder_1",
            "placeHolder_2", "placeHolder_3", "stopwatch", "additionalLine", "timerPos", "stopwatchPos", "bgLines", "days",
            "heartRate", "freeSteps", "goalLeft", "goalRight", "freeWeather", "weatherLinePosition"};

    // Each set with the indices the code asks for.
    private static final Object[][] IMAGES = {
            {"background_images", new int[]{0, 1, 2, 3}},
            {"additional_images", new int[]{3, 7, 8, 14, 19, 20}},
            {"battery_images", new int[]{0, 1, 4, 5, 6, 7}},
            {"complication_images", new int[]{0, 1, 2, 3, 4, 5}},
            {"fit_statistic_images", new int[]{0, 1, 2, 4, 5, 6}},
            {"locker_images", new int[]{0, 1}},
            {"menu_exit_back_images", new int[]{2}},
            {"placeholder_images", new int[]{7, 14}},
            {"placeholder_small_images", new int[]{17, 18, 19, 20, 21, 22, 26}},
            {"stopwatch_images", new int[]{0, 1, 2}},
            {"weather_images", range(0, 17)},
            {"progress_images", range(0, 9)},
            {"progressRoundImages", range(0, 20)},
            {"fitGoalImages", range(0, 10)},
            {"progressRight", range(0, 10)},
            {"progressLeft", range(0, 10)},
            {"fitProgressImages", range(0, 9)}};

    @Test
    public void everyPositionKeyTheCodeReadsIsThere() {
        for (String key : POSITION_KEYS) {
            assertNotNull(key, PositionUtil.getInstance().getPosition(key));
        }
        assertEquals(-60f, PositionUtil.getInstance().getPosition("hourDigitalHour").getY(), 0f);
        assertNull(PositionUtil.getInstance().getPosition("nowhere"));
    }

    @Test
    public void everyImageTheCodeUsesIsThereScaledToTheScreenAndCached() {
        WatchModel.get().setScale(1f);
        for (Object[] set : IMAGES) {
            for (int i : (int[]) set[1]) {
                assertNotNull(set[0] + " " + i, ImageUtil.get().getBitmap((String) set[0], i));
            }
        }
        assertNull(ImageUtil.get().getBitmap("locker_images", 2));

        Bitmap background = ImageUtil.get().getBitmap("background_images", 0);
        assertEquals(480, background.getWidth());
        assertSame(background, ImageUtil.get().getBitmap("background_images", 0));
        try {
            WatchModel.get().setScale(0.75f);
            assertEquals(360, ImageUtil.get().getBitmap("background_images", 0).getWidth());
        } finally {
            WatchModel.get().setScale(1f);
        }
    }

    @Test
    public void aTapRegionTakesTapsInsideItsScaledSquareOnly() {
        TapPosition tap = new TapPosition(RectBuilder.createRect(100, 100, 1f), 7);
        assertTrue(tap.isTouched(100, 100));
        assertTrue(tap.isTouched(117, 83));
        assertFalse(tap.isTouched(118, 100));

        TapPosition scaled = new TapPosition(RectBuilder.createRect(100, 100, 0.5f), 7);
        assertTrue(scaled.isTouched(50, 50));
        assertFalse(scaled.isTouched(100, 100));

        // The locker (2007) does not take a tap on the centre of the stopwatch region next to it.
        assertFalse(new TapPosition(RectBuilder.createRect(119, 132, 1f), 2007).isTouched(138, 139));
    }

    private static int[] range(int first, int last) {
        int[] indices = new int[last - first + 1];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = first + i;
        }
        return indices;
    }
}
