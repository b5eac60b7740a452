/*
 * Robolectric tests with native graphics that run the watch face through WatchFaceHost, send it
 * settings, weather and fitness data as the phone would, tap it at screen points and check the
 * drawn frames pixel by pixel. Each test builds its own host, and helpers feed data before or
 * after it is built. State is read back through the ConfigData singleton, started activities,
 * sensor listeners, logged message paths and saved preferences. The pixel helpers compare colours
 * without alpha and scan rectangles with right and bottom exclusive, so checks over small areas
 * hold while hands or animations pass over single points.
 */
package watch.richface.androidwear.novus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.widget.ListView;

import com.google.android.gms.wearable.DataMap;

import com.limurse.iap.IapConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import androidx.work.WorkManager;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.WatchFaceHost;
import watch.richface.androidwear.novus.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.novus.activity.MainSettingsActivity;
import watch.richface.androidwear.novus.activity.StepsPermissionActivity;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepsData;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.util.iab.IapPurchaseListener;
import watch.richface.shared.util.iab.IapUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

/**
 * The face as its host runs it: frames drawn into a 480 x 480 bitmap, checked at the places
 * positions.json gives (screen = 240 + design offset) and by the colours of the placeholder images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    /**
     * Milliseconds in one day, used to space the forecast days and the week of fitness data.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Colours are held as 24-bit RGB because rgb() drops the alpha byte before comparing.
     */
    private static final int ORANGE = 0xFF8000;
    private static final int CLOCK_BACKGROUND = 0x1A2234;
    private static final int MENU_BACKGROUND = 0x162C2C;
    // Today's weekday highlight takes the preset's text colour.
    private static final int DAY_HIGHLIGHT = ORANGE;
    /**
     * Colour of the lock mark: drawn without premium and after a tap on the locker, as the tests
     * below check.
     */
    private static final int LOCKED = 0xDC3C3C;
    /**
     * Screen rectangles on the 480 px host: the stopwatch reading, and the lower right and lower
     * left slots whose drawing the counter, heart-rate and steps tests compare.
     */
    private static final Rect STOPWATCH_TEXT = new Rect(150, 180, 370, 225);
    private static final Rect RIGHT_SLOT = new Rect(240, 320, 340, 400);
    private static final Rect LEFT_SLOT = new Rect(100, 320, 190, 400);

    @Test
    public void interactiveClockDrawsTimeAndItsParts() {
        // Sent before the host exists, so the face starts with weather to draw.
        sendWeather();
        WatchFaceHost host = new WatchFaceHost();
        Bitmap frame = host.frame();

        // The corner pixel is checked against the interactive background.
        assertEquals(CLOCK_BACKGROUND, rgb(frame, 5, 5));
        assertTrue("hour", hasLight(frame, new Rect(160, 120, 360, 180)));
        assertTrue("seconds", hasLight(frame, new Rect(372, 150, 420, 185)));
        assertTrue("today's weekday", has(frame, new Rect(120, 35, 360, 70), DAY_HIGHLIGHT));
        // Small areas rather than points, as the hands sweep over them.
        assertTrue("locked without premium", has(frame, new Rect(112, 125, 126, 139), LOCKED));
        // Symbol 2 is the symbol id sendWeather passes for the current weather.
        assertTrue("weather symbol 2", has(frame, new Rect(363, 288, 377, 302), 0xF2B130));
        assertTrue("TOP: phone battery gauge", has(frame, new Rect(112, 189, 124, 201), 0x5AAAFA));
        assertEquals("watch battery bar", 0x78DC78, rgb(frame, 185, 445));

        // After the zone changes, the hour, date and weekday are those that the new zone's calendar gives.
        sendSetting("SHOW_HANDS", false);
        // Hands are hidden first so they cannot cover the compared areas; the default zone is
        // saved and restored in finally, as TimeZone.setDefault holds for the whole JVM and would
        // carry into later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
            WatchFaceHost.context().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // Idling the main looper delivers the broadcast to the face before the next frame is
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap moved = copy(host.frame());
            // The second frame is drawn after setting the model's calendar zone by hand; it must
            // match the first in the date, weekday and hour areas, so the broadcast alone already
            // gave the new zone's fields.
            WatchModel.get().getCalendar().setTimeZone(TimeZone.getDefault());
            host.frame();
            assertFalse(differs(moved, host.bitmap, new Rect(110, 35, 380, 108)) || differs(moved, host.bitmap, new Rect(150, 115, 250, 185)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ambientDrawsTheTimeWithoutSecondsAndFullAmbientMore() {
        WatchFaceHost host = new WatchFaceHost();
        // In ambient the background is black and the seconds and the weekday highlight are not
        // drawn, as the checks below show.
        host.engine.setAmbientMode(true);
        assertTrue(host.face.isAmbient());
        Bitmap frame = host.frame();
        assertEquals(0, rgb(frame, 5, 5));
        assertTrue(hasLight(frame, new Rect(160, 120, 360, 180)));
        assertFalse(hasLight(frame, new Rect(372, 150, 420, 185)));
        assertFalse(has(frame, new Rect(120, 35, 360, 70), DAY_HIGHLIGHT));

        // FULL_AMBIENT sent after the host exists takes effect on the next frame, with a coloured
        // background and the weekday highlight, without premium.
        sendSetting("FULL_AMBIENT", true);
        frame = host.frame();
        assertEquals("free full-ambient background", 0x2C1E1E, rgb(frame, 5, 5));
        assertTrue(has(frame, new Rect(120, 35, 360, 70), DAY_HIGHLIGHT));
    }

    @Test
    public void redrawsEverySecondOnlyWhileInteractive() {
        WatchFaceHost host = new WatchFaceHost();
        host.frame();
        // Magenta marks the bitmap, so only a redraw during the idled second can bring the
        // background back.
        host.bitmap.eraseColor(Color.MAGENTA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CLOCK_BACKGROUND, rgb(host.bitmap, 5, 5));

        // After entering ambient the per-second redraw stops: three idle seconds leave the
        // magenta, and only onTimeTick redraws, to black.
        host.engine.setAmbientMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        host.bitmap.eraseColor(Color.MAGENTA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0xFF00FF, rgb(host.bitmap, 5, 5));
        host.engine.onTimeTick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rgb(host.bitmap, 5, 5));
    }

    @Test
    public void forecastViewShowsTheComingDays() throws Exception {
        sendWeather();
        // Premium is granted because without it no tap acts, as withoutPremiumNoTapActs shows.
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        // The tap on the weather area switches the view to the forecast.
        host.tap(315, 287);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);

        Bitmap frame = host.save("forecast");
        // The three forecast rows are 44 px apart, each showing its day's symbol image in its own
        // colour; the fourth row's place is plain menu background since sendWeather sends three
        // days.
        assertEquals(0x71F230, rgb(frame, 230, 172));
        assertEquals(0x30F2F2, rgb(frame, 230, 216));
        assertEquals(0x7130F2, rgb(frame, 230, 260));
        assertEquals("three days, no fourth row", MENU_BACKGROUND, rgb(frame, 230, 304));
        // The back button is drawn in the text colour at the point the tests tap to return.
        assertEquals("back", ORANGE, rgb(frame, 235, 361));
    }

    @Test
    public void activityViewsChartTheWeekOrSayNoActivities() throws Exception {
        sendFitData();
        // Slot 0 takes the steps type, so the tap on it below opens the steps chart.
        sendSetting("0", "FIT_STEPS");
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        host.tap(128, 232);
        assertEquals(WatchOption.STEPS, ConfigData.get().viewOption);

        // Seven bars, the last (today, 7000 steps) full height, the first a seventh of it.
        Bitmap frame = host.save("steps");
        // The last bar reaches y 160 at x 368; the first bar's column is background at that height
        // and filled lower down at 295, as 1000 of 7000 steps.
        assertEquals(ORANGE, rgb(frame, 368, 160));
        assertEquals(MENU_BACKGROUND, rgb(frame, 103, 160));
        assertEquals(ORANGE, rgb(frame, 103, 295));

        // setOptionView switches the view directly and reloadData makes the component read data
        // for it; sendFitData has only walking entries, so the biking chart is empty and a message
        // is drawn instead.
        host.face.setOptionView(WatchOption.ACTIVITY_BIKING);
        host.face.activityViewComponent.reloadData();
        frame = host.save("no-activities");
        assertEquals(MENU_BACKGROUND, rgb(frame, 368, 160));
        assertTrue("no activities", has(frame, new Rect(140, 210, 340, 245), ORANGE));

        // The distance chart's title names the unit.
        Rect title = new Rect(100, 90, 380, 122);
        host.face.setOptionView(WatchOption.DISTANCE);
        host.face.activityViewComponent.reloadData();
        // The km frame is copied so the later frame is compared against it and not against the
        // bitmap being redrawn.
        Bitmap km = copy(host.save("distance"));
        // reloadData follows the unit change, and the title area of the next frame must then
        // differ from the km one.
        sendSetting(SettingsConstants.KEY_DISTANCE_UNIT, "MILES");
        host.face.activityViewComponent.reloadData();
        assertTrue(differs(km, host.frame(), title));
    }

    @Test
    public void totalViewsShowTodayWeekAndMonth() throws Exception {
        sendFitData();
        // Slot 0 takes the totals type, so the tap on it opens the today view.
        sendSetting("0", "FIT_STATS");
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        host.tap(128, 232);
        assertEquals(WatchOption.TODAY_VIEW, ConfigData.get().viewOption);

        Rect title = new Rect(190, 55, 290, 80);
        List<Bitmap> titles = new ArrayList<>();
        // Each of the three totals views is drawn with its duration row in the text colour, and
        // its title area is kept for comparing with its neighbour's.
        for (WatchOption option : new WatchOption[]{WatchOption.TODAY_VIEW, WatchOption.WEEK_VIEW, WatchOption.MONTH_VIEW}) {
            host.face.setOptionView(option);
            Bitmap frame = host.save(option.name().toLowerCase());
            assertEquals("duration icon", ORANGE, rgb(frame, 160, 110));
            assertTrue("duration value", has(frame, new Rect(180, 100, 300, 140), ORANGE));
            titles.add(Bitmap.createBitmap(frame, title.left, title.top, title.width(), title.height()));
        }
        // Neighbouring views must not share a title image.
        assertFalse(titles.get(0).sameAs(titles.get(1)));
        assertFalse(titles.get(1).sameAs(titles.get(2)));

        // 3500 m are 2.17 miles, written with two decimals: the row ends where the others do.
        sendSetting(SettingsConstants.KEY_DISTANCE_UNIT, "MILES");
        host.face.setOptionView(WatchOption.TODAY_VIEW);
        // Orange anywhere in x 340 to 479 of the distance row would mean the miles value runs past
        // the column.
        assertFalse(has(host.frame(), new Rect(340, 160, 480, 200), ORANGE));
    }

    @Test
    public void onASmallerScreenBarsAndTextKeepTheirPlaces() {
        sendFitData();
        sendWeather();
        // Slot 1 takes the steps type and hands are hidden so the bar is not covered.
        sendSetting("1", "FIT_STEPS");
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        // Scale 0.75: the centre is at 180 and a design unit is 0.75 px.
        WatchFaceHost host = new WatchFaceHost(360);
        Bitmap frame = copy(host.frame());
        // Today's 7000 steps pass the 6000 goal, so the goal bar covers the whole bar, 45 px long
        // and ending at 180 + 0.75 * (60 + 30) = 247.5.
        assertEquals(ORANGE, rgb(frame, 245, 300));
        // The temperature stands where it does without a city.
        WatchFaceHost.sendMessage("/novus_wear_weather_data", "WEATHER_DATA",
                new CurrentWeatherData(21f, 69.8f, 14f, 57.2f, 24f, 75.2f, "C", 2, "", new ArrayList<DayForecast>(), null, 60f));
        // The frame before the city-less weather is compared with the one after in the temperature
        // area.
        assertFalse(differs(frame, host.frame(), new Rect(195, 195, 260, 226)));
    }

    @Test
    public void complicationDataFromTheHostReachesExternalComponent() throws Exception {
        // Slot 1 takes external complications; the ambient preset is set to a different one so the
        // icon's colour can show which preset it follows.
        sendSetting("1", "EXTERNAL");
        sendSetting("SHOW_HANDS", false);
        sendSetting("PRESET_AMBIENT_COLOR", PresetColor.PRESET_COLOR_3.ordinal());
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        Rect slot = new Rect(200, 290, 380, 412);
        // The frame with no complication data is the baseline each type must change within the
        // slot rectangle.
        Bitmap empty = host.frame().copy(Bitmap.Config.ARGB_8888, false);

        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.CYAN);
        // One item of each kind the slot draws: short text, long text, a ranged value and two
        // kinds of image, the images in cyan.
        ComplicationData[] kinds = {
                new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT).setShortText(ComplicationText.plainText("12")).build(),
                new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT).setLongText(ComplicationText.plainText("Lunch")).build(),
                new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE).setValue(50).setMinValue(0).setMaxValue(100).build(),
                new ComplicationData.Builder(ComplicationData.TYPE_ICON).setIcon(Icon.createWithBitmap(image)).build(),
                new ComplicationData.Builder(ComplicationData.TYPE_SMALL_IMAGE).setSmallImage(Icon.createWithBitmap(image)).build()};
        for (ComplicationData data : kinds) {
            // The engine must store the very object it gets in ConfigData for slot 1, not a copy,
            // as assertSame requires.
            host.engine.setComplicationData(1, data);
            assertSame(data, ConfigData.get().getComplicationData(1));
            Bitmap frame = host.save("external-" + data.getType());
            assertTrue("type " + data.getType(), differs(empty, frame, slot));
        }
        // The icon takes the interactive preset's colour, not the ambient one's.
        host.engine.setComplicationData(1, kinds[3]);
        assertTrue(has(host.frame(), slot, ORANGE) && !has(host.bitmap, slot, 0xDE0A3F));
        // No-permission data may come without text.
        host.engine.setComplicationData(1, new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        // Drawing this data must complete without an exception; nothing more is checked.
        host.frame();

        // BOTTOM is not an active slot, so its data is not handed on.
        host.engine.setComplicationData(2, kinds[0]);
        assertNull(ConfigData.get().getComplicationData(2));
    }

    @Test
    public void colourChangeRecoloursTheFace() {
        // COLOR_ON_TAP lets a tap on the face change the preset.
        sendSetting("COLOR_ON_TAP", true);
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        // After two taps at this point presetId is 1, and the background is neither the default
        // clock colour nor black.
        host.tap(218, 220);
        host.tap(218, 220);
        assertEquals(1, ConfigData.get().presetId);
        int background = rgb(host.frame(), 5, 5);
        assertTrue(background != CLOCK_BACKGROUND && background != 0);
    }

    @Test
    public void withoutPremiumNoTapActs() {
        sendSetting("SHOW_HANDS", false);
        WatchFaceHost host = new WatchFaceHost();
        // The frame before the taps, copied so later frames do not overwrite it.
        Bitmap before = copy(host.frame());
        // Every tap region is 36 units wide, so a tap every 30 units hits each of them.
        for (int x = 15; x < 480; x += 30) {
            for (int y = 15; y < 480; y += 30) {
                host.tap(x, y);
            }
        }
        // Nothing may change: the view stays on the clock, no activity starts, and the lower part
        // and the lock mark area draw as before.
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
        assertNull(nextStartedActivity());
        Bitmap after = host.frame();
        assertFalse(differs(before, after, new Rect(0, 190, 480, 480)));
        assertFalse(differs(before, after, new Rect(100, 110, 140, 150)));
    }

    @Test
    public void slotsAndShortcutsOpenTheirViewsAndBackReturnsToTheClock() {
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        // Slot (null: a shortcut), its type, the tap and the view it opens.
        Object[][] rows = {{"0", "WEATHER", 128, 232, WatchOption.FORECAST},
                {"1", "FIT_DISTANCE", 269, 366, WatchOption.DISTANCE},
                {"3", "FIT_CALORIES", 140, 377, WatchOption.CALORIES},
                {"0", "FIT_WALKING", 128, 232, WatchOption.ACTIVITY_WALKING},
                {"1", "FIT_RUNNING", 269, 366, WatchOption.ACTIVITY_RUNNING},
                {"3", "FIT_BIKING", 140, 377, WatchOption.ACTIVITY_BIKING},
                {null, null, 392, 79, WatchOption.FORECAST}};
        // Every row starts and must end on the clock: the background is checked before the tap,
        // the menu background and back button after it, and the tap on back returns to CLOCK for
        // the next row.
        for (Object[] row : rows) {
            // The shortcut row sends no setting; its top-right tap opens the forecast whatever
            // slot 0 holds at that point.
            if (row[0] != null) {
                sendSetting((String) row[0], row[1]);
                host.engine.onTimeTick();
            }
            assertEquals(CLOCK_BACKGROUND, rgb(host.frame(), 5, 5));
            host.tap((Integer) row[2], (Integer) row[3]);
            assertEquals(row[4], ConfigData.get().viewOption);
            Bitmap frame = host.frame();
            assertEquals(MENU_BACKGROUND, rgb(frame, 5, 5));
            assertEquals("back", ORANGE, rgb(frame, 235, 361));
            host.tap(235, 361);
            assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
        }
    }

    @Test
    public void countersCountUpAndTheStopwatchStopsAndResets() throws Exception {
        // Slot 0 takes the stopwatch, which is started and stopped at 138,139 and reset by a tap
        // on slot 0.
        sendSetting("0", "STOPWATCH");
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        Bitmap before = copy(host.frame());
        // Taps on the lower left and lower right slots count one coffee and one water; the water
        // tap also sets waterAnimate.
        host.tap(140, 377);
        host.tap(269, 366);
        assertEquals(1, ConfigData.get().currentCoffee);
        assertEquals(1, ConfigData.get().currentWater);
        assertTrue(ConfigData.get().waterAnimate);
        Bitmap counted = copy(host.frame());
        assertTrue(differs(before, counted, LEFT_SLOT));
        assertTrue(differs(before, counted, RIGHT_SLOT));
        assertTrue("the water count in the theme's colour", has(counted, RIGHT_SLOT, ORANGE));
        // Half a second of looper time runs the animation, so the right slot draws differently
        // from the copy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the drop falls", differs(counted, host.bitmap, RIGHT_SLOT));

        // The tap on the stopwatch starts it.
        host.tap(138, 139);
        assertTrue(ConfigData.get().isStopWatchRunning);
        Bitmap running = copy(host.frame());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // The stopwatch reads the wall clock.
        Thread.sleep(1500);
        // save draws a new frame after 1.5 s of real time, so the stopwatch area must differ from
        // the one taken at start.
        assertTrue("the time goes on", differs(running, host.save("stopwatch"), STOPWATCH_TEXT));
        host.tap(138, 139);
        assertFalse(ConfigData.get().isStopWatchRunning);
        Bitmap stopped = copy(host.frame());
        // The stopped reading differs from the zero shown before the stopwatch ran.
        assertTrue("stopped at its time", differs(before, stopped, STOPWATCH_TEXT));
        // Started and stopped again before a frame, then started: it goes on from that short run,
        // so the minutes and seconds ("00:01") are those shown when stopped.
        host.tap(138, 139);
        host.tap(138, 139);
        host.tap(138, 139);
        assertFalse(differs(stopped, host.frame(), new Rect(150, 180, 286, 225)));
        // Tapping slot 0 resets the stopwatch: its area leaves the stopped reading and matches the
        // first frame again.
        host.tap(128, 232);
        assertTrue("reset", differs(stopped, host.frame(), STOPWATCH_TEXT));
        assertFalse(differs(before, host.bitmap, STOPWATCH_TEXT));
    }

    @Test
    public void slotsStartTheirScreensOrMeasureTheHeartRate() {
        sendSetting("0", "EXTERNAL");
        sendSetting("1", "HEART_RATE");
        sendSetting("3", "BUILT_IN_STEPS");
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        // Added before the host is built; its reading is later sent through the shadow sensor
        // manager.
        Sensor sensor = addSensor(Sensor.TYPE_HEART_RATE);
        WatchFaceHost host = new WatchFaceHost();
        Intent action = new Intent("complication.TAPPED");
        // Slot 0's data carries an immutable PendingIntent for an activity, and tapping the slot
        // must start that intent.
        host.engine.setComplicationData(0, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("5"))
                .setTapAction(PendingIntent.getActivity(WatchFaceHost.context(), 0, action, PendingIntent.FLAG_IMMUTABLE)).build());
        host.tap(128, 232);
        assertEquals(action.getAction(), nextStartedActivity().getAction());
        // Without ACTIVITY_RECOGNITION and BODY_SENSORS granted, the steps and heart-rate taps
        // start permission activities and no reading begins.
        host.tap(140, 377);
        assertEquals(StepsPermissionActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        host.tap(269, 366);
        assertEquals(BodySensorPermissionActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(ConfigData.get().readingHeartRate);

        // With BODY_SENSORS granted the tap starts a reading; the first event's value 72 is stored
        // and the reading ends, no activity starts and the right slot is redrawn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BODY_SENSORS);
        Bitmap before = copy(host.frame());
        host.tap(269, 366);
        assertTrue(ConfigData.get().readingHeartRate);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{72}).build());
        assertEquals(72, ConfigData.get().heartRate);
        assertFalse(ConfigData.get().readingHeartRate);
        assertNull(nextStartedActivity());
        assertTrue(differs(before, host.frame(), RIGHT_SLOT));
    }

    @Test
    public void builtInStepsCountFromTheFirstReadingOfTheDay() {
        sendSetting("3", "BUILT_IN_STEPS");
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        WatchFaceHost host = new WatchFaceHost();
        // No sensor listener is registered before the permission is granted.
        assertTrue(sensors().getListeners().isEmpty());
        // The permission screen grants it and closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Hiding and showing the face again registers the step counter now that the permission is
        // there, as the readings below show.
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);

        TimeZone zone = TimeZone.getDefault();
        try {
            // 26 hours apart, so the date differs between the two zones.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            // The first reading of a day is the baseline and counts 0; 5250 then gives 250. In
            // GMT+14 it is another date, so 5300 becomes the new baseline and 5310 counts 10.
            assertEquals(0, steps(counter, 5000));
            Bitmap before = copy(host.frame());
            assertEquals(250, steps(counter, 5250));
            assertTrue(differs(before, host.frame(), LEFT_SLOT));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            assertEquals(0, steps(counter, 5300));
            assertEquals(10, steps(counter, 5310));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lockedOnlyTheLockerAnswers() {
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        // The lock mark point starts unlocked; a tap there turns it LOCKED, after which the coffee
        // and settings taps do nothing.
        assertFalse(LOCKED == rgb(host.frame(), 119, 132));
        host.tap(119, 132);
        assertEquals(LOCKED, rgb(host.frame(), 119, 132));
        host.tap(140, 377);
        host.tap(393, 394);
        assertEquals(0, ConfigData.get().currentCoffee);
        assertNull(nextStartedActivity());

        // A second tap unlocks, and the coffee tap counts again.
        host.tap(119, 132);
        assertFalse(LOCKED == rgb(host.frame(), 119, 132));
        host.tap(140, 377);
        assertEquals(1, ConfigData.get().currentCoffee);
    }

    @Test
    public void alarmAndFlashlightAppsOpenWhenPresent() throws Exception {
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        // The top-left tap opens the alarms screen through AlarmClock.ACTION_SHOW_ALARMS.
        host.tap(76, 70);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedActivity().getAction());
        host.tap(79, 400);
        // The flashlight tap starts nothing while no matching app is installed.
        assertNull("no flashlight app", nextStartedActivity());

        // Registering the flashlight activity with a MAIN and LAUNCHER filter makes it resolvable;
        // the same tap then starts it and the view stays on the clock.
        ComponentName light = new ComponentName("com.google.android.clockwork.flashlight", "com.google.android.clockwork.flashlight.Light");
        ShadowPackageManager packages = shadowOf(WatchFaceHost.context().getPackageManager());
        packages.addActivityIfNotPresent(light);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(light, launcher);
        host.tap(79, 400);
        assertEquals(light, nextStartedActivity().getComponent());
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
    }

    @Test
    public void slotTypeAndPresetChosenInTheSettingsScreenShowOnTheFace() {
        sendSetting("SHOW_HANDS", false);
        grantPremium();
        WatchFaceHost host = new WatchFaceHost();
        Bitmap before = copy(host.frame());
        // The tap at the lower right opens the settings screen.
        host.tap(393, 394);
        Intent settings = nextStartedActivity();
        assertEquals(MainSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // The face is hidden while the settings activity runs and shown again after it finishes,
        // as on the watch.
        host.engine.onVisibilityChanged(false);
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class, settings).setup().get();
        ListView list = activity.findViewById(R.id.settings_list);
        // Item 1 opens the slot type dialog, where HEART_RATE is picked by its ordinal; preset
        // items start at position 3, so a preset sits at 3 plus its ordinal.
        click(list, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ComplicationType.HEART_RATE.ordinal());
        click(list, 3 + PresetColor.PRESET_COLOR_3.ordinal());
        activity.finish();
        host.engine.onVisibilityChanged(true);

        Bitmap after = host.frame();
        // The heart-rate slot draws red in the right slot, the weekday highlight takes the chosen
        // preset's colour and the background changes.
        assertTrue("heart rate", has(after, RIGHT_SLOT, 0xFF0000));
        assertTrue("today's weekday", has(after, new Rect(120, 35, 360, 70), 0xDE0A3F));
        assertTrue(rgb(after, 5, 5) != rgb(before, 5, 5));
    }

    @Test
    public void theFaceTellsThePhoneItStartsAndStopsAndAsksForDueData() throws Exception {
        Context context = WatchFaceHost.context();
        // The last weather update 40 minutes ago is within the default hour, so the first start
        // asks only for Google Fit data.
        PreferencesUtil.savePrefs(context, JobTrigger.KEY_LAST_WEATHER_UPDATE_TIME, System.currentTimeMillis() - 40 * 60 * 1000L);
        // Clearing the log lets sentPaths see only the messages of this host.
        ShadowLog.clear();
        WatchFaceHost host = new WatchFaceHost();
        // The weather is fresh for the default hour; no Google Fit data came yet.
        assertEquals(Arrays.asList("start_watchface", "request_google_fit"), sentPaths());

        // With a 30-minute interval the weather is due: the two ticks log a single
        // request_weather, and destroy sends stop_watchface.
        sendSetting("WEATHER_UPDATE_TIME", "MIN_30");
        host.engine.onTimeTick();
        host.engine.onTimeTick();
        host.controller.destroy();
        assertEquals(Arrays.asList("start_watchface", "request_google_fit", "request_weather", "stop_watchface"), sentPaths());

        // With USE_NETWORK_ON_WATCH the due weather is enqueued as work under its tag instead of
        // being asked of the phone, so request_weather is absent.
        sendSetting("USE_NETWORK_ON_WATCH", true);
        ShadowLog.clear();
        new WatchFaceHost();
        assertEquals(Arrays.asList("start_watchface", "request_google_fit"), sentPaths());
        assertFalse(WorkManager.getInstance(context).getWorkInfosByTag("UpdateWeatherService").get().isEmpty());
    }

    @Test
    public void batteryLevelComesFromTheBatteryBroadcast() {
        // The sticky broadcast is in place before the host starts, so the face reads level 37 of
        // scale 100 at once.
        WatchFaceHost.context().sendStickyBroadcast(battery(37, 100));
        WatchFaceHost host = new WatchFaceHost();
        assertEquals(37, ConfigData.get().watchBatteryLevel);

        // A later broadcast of level 150 on scale 200 gives 150 * 100 / 200 = 75, delivered when
        // the looper idles.
        WatchFaceHost.context().sendBroadcast(battery(150, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75, ConfigData.get().watchBatteryLevel);
        host.controller.destroy();
    }

    @Test
    public void configDataIsSavedWhenHiddenAndWhenDestroyed() {
        WatchFaceHost host = new WatchFaceHost();
        ConfigData.get().currentCoffee = 3;
        // Hiding the face writes ConfigData to preferences; destroying it does too, as the second
        // check shows.
        host.engine.onVisibilityChanged(false);
        assertEquals(3, PreferencesUtil.getConfigData(WatchFaceHost.context()).currentCoffee);

        ConfigData.get().currentWater = 2;
        host.controller.destroy();
        assertEquals(2, PreferencesUtil.getConfigData(WatchFaceHost.context()).currentWater);
    }

    // The phone's side, as the data layer hands it to the watch.

    /**
     * The phone's purchase, approved by the billing stand-in's test call, and the settings item it
     * sends to the watch.
     */
    private static void grantPremium() {
        // The next purchase is approved, and the listener then sends KEY_BUY_PREMIUM with the
        // result as a settings item, as the phone would.
        IapConnector.approveNextPurchaseForTest();
        new IapUtil(WatchFaceHost.context(), new IapPurchaseListener() {
            @Override
            public void onProductPurchased(boolean isPremium) {
                sendSetting(CommonConstants.KEY_BUY_PREMIUM, isPremium);
            }
        }).purchase(null);
    }

    /**
     * Puts one key and value in a new DataMap through TypeUtil.saveObject and hands it to the face
     * as a settings item; callers pass strings, booleans and ints.
     */
    private static void sendSetting(String key, Object value) {
        DataMap settings = new DataMap();
        TypeUtil.saveObject(settings, key, value);
        WatchFaceHost.sendSettings(settings);
    }

    /**
     * Three forecast days from now at one-day steps, sent as the weather message with current
     * symbol 2.
     */
    private static void sendWeather() {
        long now = System.currentTimeMillis();
        List<DayForecast> days = Arrays.asList(new DayForecast(now, 14f, 24f, 5),
                new DayForecast(now + DAY, 12f, 19f, 9), new DayForecast(now + 2 * DAY, 10f, 16f, 13));
        WatchFaceHost.sendMessage("/novus_wear_weather_data", "WEATHER_DATA",
                new CurrentWeatherData(21f, 69.8f, 14f, 57.2f, 24f, 75.2f, "C", 2, "Bratislava", days, null, 60f));
    }

    /**
     * Seven days ending today: day i has 1000 * (i + 1) steps and 800 * (i + 1) m, so the first
     * day has 1000 steps and today 7000; the totals give today 3500 m and 7000 steps.
     */
    private static void sendFitData() {
        long now = System.currentTimeMillis();
        List<DailyFitnessDataSummary> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DailyFitnessDataSummary day = new DailyFitnessDataSummary(now - (6 - i) * DAY);
            day.setSteps(new StepsData(1000 * (i + 1)));
            day.setDistance(new DistanceData(800f * (i + 1)));
            day.setActivities(Arrays.asList(new ActivitiesData("walking", 600000f * (i + 1))));
            week.add(day);
        }
        FitnessDataSummary summary = new FitnessDataSummary();
        summary.setDataSummaries(week);
        summary.setTodayDataSummary(new TotalDataSummary(5400000, 3500f, 420f, 7000));
        summary.setMonthDataSummary(new TotalDataSummary(54000000, 42000f, 9100f, 150000));
        WatchFaceHost.sendMessage("/novus_wear_google_fit_data", "GOOGLE_FIT_DATA", summary);
    }

    /**
     * Sends one step-counter event to the registered listeners and returns the count the face
     * derived from it.
     */
    private static int steps(Sensor counter, int value) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{value}).build());
        return ConfigData.get().builtInSteps;
    }

    /**
     * Builds a sensor of the type and registers it with the shadow sensor manager so the face can
     * find it.
     */
    private static Sensor addSensor(int type) {
        Sensor sensor = SensorBuilder.newBuilder().setType(type).build();
        sensors().addSensor(sensor);
        return sensor;
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) WatchFaceHost.context().getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Takes the next started activity off the application's queue, or null when none; each call
     * consumes one.
     */
    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the item as a tap would, with the view the adapter builds for that position.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The paths of the messages sent, without their "/novus_wear_" prefix.
     */
    private static List<String> sentPaths() {
        List<String> paths = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WearConnectionHelper")) {
            if (item.msg.startsWith("sendMessageAsync: path = /novus_wear_")) {
                // "sendMessageAsync: path = /novus_wear_" is 37 characters, so the substring
                // starts after it and ends at the comma that closes the path.
                paths.add(item.msg.substring(37, item.msg.indexOf(',')));
            }
        }
        return paths;
    }

    /**
     * A battery broadcast carrying level and scale, from which the face works out the percentage.
     */
    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale);
    }

    // Pixels.

    private static Bitmap copy(Bitmap bitmap) {
        // A separate immutable copy, so later frames drawn into the host's bitmap do not change
        // it.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private static int rgb(Bitmap bitmap, int x, int y) {
        // Alpha is masked off, so comparisons use 24-bit colours.
        return bitmap.getPixel(x, y) & 0xFFFFFF;
    }

    /**
     * Scans from left to right - 1 and top to bottom - 1, returning true at the first pixel of
     * that colour.
     */
    private static boolean has(Bitmap bitmap, Rect rect, int rgb) {
        for (int x = rect.left; x < rect.right; x++) {
            for (int y = rect.top; y < rect.bottom; y++) {
                if (rgb(bitmap, x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasLight(Bitmap bitmap, Rect rect) {
        return has(bitmap, rect, 0xFFFFFF);
    }

    /**
     * Compares full ARGB pixels, alpha included, over the rectangle, which must lie within both
     * bitmaps.
     */
    private static boolean differs(Bitmap a, Bitmap b, Rect rect) {
        for (int x = rect.left; x < rect.right; x++) {
            for (int y = rect.top; y < rect.bottom; y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
