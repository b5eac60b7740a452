/*
 * Renders the watch face from a fixed set of components and turns taps into actions.
 * onCreateComponents registers the components, and onInitComponents builds scaled tap rectangles.
 * onDraw picks which components to paint from the ConfigData view option, ambient mode, premium
 * state and full-ambient flag. onTapCommand maps each touched rectangle's numeric id to an action:
 * most act only in the clock view, while others switch the view option to forecast, activity or
 * summary screens, from which a back tap returns to the clock. The lock flag, counters and view
 * option are shared through ConfigData and read on every draw and tap.
 */
package watch.richface.androidwear.novus.service;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.novus.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.novus.activity.MainSettingsActivity;
import watch.richface.androidwear.novus.activity.StepsPermissionActivity;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.ActivityViewComponent;
import watch.richface.androidwear.novus.ui.component.BackComponent;
import watch.richface.androidwear.novus.ui.component.BackgroundComponent;
import watch.richface.androidwear.novus.ui.component.ForecastChartComponent;
import watch.richface.androidwear.novus.ui.component.HourAnalogComponent;
import watch.richface.androidwear.novus.ui.component.LockerComponent;
import watch.richface.androidwear.novus.ui.component.TotalViewComponent;
import watch.richface.androidwear.novus.ui.component.base.Component;
import watch.richface.androidwear.novus.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.novus.ui.component.complication.DateComponent;
import watch.richface.androidwear.novus.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.novus.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.novus.ui.component.complication.WatchBatteryComponent;
import watch.richface.androidwear.novus.ui.component.complication.WaterCounterComponent;
import watch.richface.androidwear.novus.ui.component.complication.WeatherComponent;
import watch.richface.androidwear.novus.util.ColorPalletUtil;
import watch.richface.androidwear.novus.util.RectBuilder;
import watch.richface.androidwear.novus.util.TapPosition;
import watch.richface.androidwear.novus.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

public class CoreWatchFace extends WatchFace {

    private static final String TAG = "CoreWatchFace";

    /**
     * Holds the registered components; getComponents returns this list and findComponentByPosition
     * searches it.
     */
    List<Component> components = new ArrayList<>();
    /**
     * Touch rectangles paired with numeric ids, filled in onInitComponents and scanned in
     * insertion order on each tap.
     */
    List<TapPosition> tapPositions = new ArrayList<>();

    BackComponent backComponent = new BackComponent(this);
    LockerComponent lockerComponent = new LockerComponent(this);
    BackgroundComponent backgroundComponent = new BackgroundComponent(this);
    HourAnalogComponent hourComponent = new HourAnalogComponent(this);
    HourDigitalComponent hourDigitalComponent = new HourDigitalComponent(this, null);
    ForecastChartComponent forecastComponent = new ForecastChartComponent(this);
    ActivityViewComponent activityViewComponent = new ActivityViewComponent(this);
    TotalViewComponent totalViewComponent = new TotalViewComponent(this);
    DateComponent dateComponent = new DateComponent(this, null);
    WeatherComponent weatherComponent = new WeatherComponent(this, null);
    StopwatchComponent stopwatchComponent = new StopwatchComponent(this, null);
    WatchBatteryComponent watchBatteryComponent = new WatchBatteryComponent(this, null);

    /**
     * The three complication slots, each bound to one screen position; tap handling finds them by
     * that position.
     */
    ComplicationComponent topComplication = new ComplicationComponent(this, ComplicationPosition.TOP);
    ComplicationComponent rightComplication = new ComplicationComponent(this, ComplicationPosition.RIGHT);
    ComplicationComponent leftComplication = new ComplicationComponent(this, ComplicationPosition.LEFT);

    @Override
    protected List<Component> getComponents() {
        return components;
    }

    @Override
    protected void onCreateComponents() {
        // Registration order matters for lookup: findComponentByPosition returns the first
        // complication in this order whose position matches.
        addComponent(backgroundComponent);
        addComponent(topComplication);
        addComponent(rightComplication);
        addComponent(leftComplication);
        addComponent(weatherComponent);
        addComponent(stopwatchComponent);
        addComponent(dateComponent);
        addComponent(hourDigitalComponent);
        addComponent(forecastComponent);
        addComponent(activityViewComponent);
        addComponent(totalViewComponent);
        addComponent(lockerComponent);
        addComponent(hourComponent);
        addComponent(backComponent);
        addComponent(watchBatteryComponent);
    }

    @Override
    public void onInitComponents() {
        // Runs the base setup first, then builds the tap areas. Each rectangle comes from
        // RectBuilder.createRect using WatchModel's current scale, so the scale must be set before
        // this runs. Id 2010, handled as the back area, is added first, so it is checked before
        // any other on each tap.
        super.onInitComponents();

        tapPositions.add(new TapPosition(RectBuilder.createRect(235, 361, WatchModel.get().getScale()), 2010));
        tapPositions.add(new TapPosition(RectBuilder.createRect(218, 220, WatchModel.get().getScale()), 2000));
        tapPositions.add(new TapPosition(RectBuilder.createRect(128, 232, WatchModel.get().getScale()), 1));
        tapPositions.add(new TapPosition(RectBuilder.createRect(138, 139, WatchModel.get().getScale()), 2002));
        tapPositions.add(new TapPosition(RectBuilder.createRect(269, 366, WatchModel.get().getScale()), 2));
        tapPositions.add(new TapPosition(RectBuilder.createRect(141, 156, WatchModel.get().getScale()), 3));
        tapPositions.add(new TapPosition(RectBuilder.createRect(140, 377, WatchModel.get().getScale()), 4));
        tapPositions.add(new TapPosition(RectBuilder.createRect(119, 132, WatchModel.get().getScale()), 2007));
        tapPositions.add(new TapPosition(RectBuilder.createRect(315, 287, WatchModel.get().getScale()), 2011));
        tapPositions.add(new TapPosition(RectBuilder.createRect(437, 351, WatchModel.get().getScale()), 2013));
        tapPositions.add(new TapPosition(RectBuilder.createRect(393, 394, WatchModel.get().getScale()), 2003));
        tapPositions.add(new TapPosition(RectBuilder.createRect(260, 300, WatchModel.get().getScale()), 2014));
        tapPositions.add(new TapPosition(RectBuilder.createRect(79, 400, WatchModel.get().getScale()), 2015));
        tapPositions.add(new TapPosition(RectBuilder.createRect(392, 79, WatchModel.get().getScale()), 2001));
        tapPositions.add(new TapPosition(RectBuilder.createRect(76, 70, WatchModel.get().getScale()), 2016));
        tapPositions.add(new TapPosition(RectBuilder.createRect(155, 104, WatchModel.get().getScale()), 2017));
    }


    @Override
    protected void onDraw(Canvas canvas, Rect bounds, boolean isAmbient) {
        // The background is painted first in both modes so every later component draws over it.
        backgroundComponent.draw(canvas, isAmbient());
        if (!isAmbient) {
            // In interactive mode the view option picks one screen. The clock shows time, date,
            // weather, the top complication, lock and battery, and adds the stopwatch and side
            // complications for premium users.
            switch (ConfigData.get().viewOption) {
                case CLOCK:
                    hourDigitalComponent.draw(canvas, isAmbient());
                    dateComponent.draw(canvas, isAmbient());
                    weatherComponent.draw(canvas, isAmbient());
                    topComplication.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    watchBatteryComponent.draw(canvas, isAmbient());
                    if (ConfigData.get().isPremium()) {
                        stopwatchComponent.draw(canvas, isAmbient());
                        rightComplication.draw(canvas, isAmbient());
                        leftComplication.draw(canvas, isAmbient());
                    }
                    // Drawn last in the clock view so the analog hands sit above the other clock
                    // components.
                    hourComponent.draw(canvas, isAmbient());
                    break;
                case FORECAST:
                    forecastComponent.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    break;
                case ACTIVITY_WALKING:
                case ACTIVITY_RUNNING:
                case ACTIVITY_BIKING:
                case STEPS:
                case CALORIES:
                case DISTANCE:
                    activityViewComponent.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    break;
                // The summary views draw no lock indicator, only the summary component and, below,
                // the back control.
                case TODAY_VIEW:
                case WEEK_VIEW:
                case MONTH_VIEW:
                    totalViewComponent.draw(canvas, isAmbient());
                    break;
            }
            // Every view except the clock gets the back control, matching tap id 2010, which only
            // acts outside the clock view.
            if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                backComponent.draw(canvas, isAmbient());
            }
        } else {
            // In ambient mode the lock, the right and top complications and the stopwatch need
            // both full ambient and premium. Time, date and battery are always drawn, while
            // weather and the left complication need only full ambient.
            if (ConfigData.get().fullAmbient && ConfigData.get().isPremium()) {
                lockerComponent.draw(canvas, isAmbient());
                rightComplication.draw(canvas, isAmbient());
                topComplication.draw(canvas, isAmbient());
            }
            if (ConfigData.get().fullAmbient && ConfigData.get().isPremium()) {
                stopwatchComponent.draw(canvas, isAmbient());
            }
            hourDigitalComponent.draw(canvas, isAmbient());
            dateComponent.draw(canvas, isAmbient());
            watchBatteryComponent.draw(canvas, isAmbient());
            if (ConfigData.get().fullAmbient) {
                weatherComponent.draw(canvas, isAmbient());
                leftComplication.draw(canvas, isAmbient());
                dateComponent.draw(canvas, isAmbient());
            }
        }
    }

    @Override
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        // Only single taps are handled; other tap types take no action.
        switch (tapType) {
            // single tap
            case TAP_TYPE_TAP:
                Log.d(TAG, "Tap X: " + x + ", Tap Y:" + y);
                // Every rectangle containing the point is processed, so overlapping rectangles can
                // each fire their action from one tap.
                for (TapPosition position : tapPositions) {
                    // Nothing reacts for non-premium users. When the face is locked, only the lock
                    // rectangle (2007) passes this check, so a locked premium face can still be
                    // unlocked.
                    if (position.isTouched(x, y)
                            && (!ConfigData.get().locked || 2007 == position.positionId)
                            && ConfigData.get().isPremium()) {
                        switch (position.positionId) {
                            case 1:
                                Log.d(TAG, "onTapCommand: TOP");
                                // Complication taps act only in the clock view, where those
                                // complications are drawn.
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    getActionComplicationOnTap(ComplicationPosition.TOP);
                                }
                                break;
                            case 2000:
                                Log.d(TAG, "onTapCommand: COLOR_CHANGE");
                                // A color change also needs the colorOnTap setting to be on.
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption) && ConfigData.get().colorOnTap) {
                                    setColorPallet();
                                }
                                break;
                            case 2:
                                Log.d(TAG, "onTapCommand: RIGHT");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    getActionComplicationOnTap(ComplicationPosition.RIGHT);
                                }
                                break;
                            case 4:
                                Log.d(TAG, "onTapCommand: LEFT");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    getActionComplicationOnTap(ComplicationPosition.LEFT);
                                }
                                break;
                            case 3:
                                Log.d(TAG, "onTapCommand: BOTTOM");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    getActionComplicationOnTap(ComplicationPosition.BOTTOM);
                                }
                                break;
                            case 2010:
                                // Outside the clock view this switches back to it and stops
                                // scanning. Without the return, later rectangles would see the
                                // clock view already set, and the same tap could also fire a clock
                                // action.
                                if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    Log.d(TAG, "onTapCommand: BACK");
                                    setOptionView(WatchOption.CLOCK);
                                    return;
                                }
                                break;
                            case 2002:
                                Log.d(TAG, "onTapCommand: TOP_LEFT");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    // Starts or stops a stopwatch shown in the top slot; a tap on
                                    // the slot itself (id 1) resets it instead.
                                    stopWatchStartOrStop(ComplicationPosition.TOP);
                                }
                                break;
                            case 2003:
                                Log.d(TAG, "onTapCommand: STOPWATCH");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    openSettings();
                                }
                                break;
                            case 2001:
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    showForecast();
                                }
                                break;
                            case 2007:
                                Log.d(TAG, "onTapCommand: LOCKER");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    // Flips the shared lock flag and redraws, so the face repaints
                                    // with the new state at once.
                                    ConfigData.get().locked = !ConfigData.get().locked;
                                    invalidate();
                                }
                                break;
                            case 2011:
                                Log.i(TAG, "onTapCommand: WEATHER");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    showForecast();
                                }
                                break;
                            case 2016:
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    openAlarm();
                                }
                                break;
                            case 2015:
                                Log.d(TAG, "onTapCommand: FLASHLIGHT");
                                if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                    openFlashlight();
                                }
                                break;
                        }
                    }
                }
                break;
        }
    }


    private void openFlashlight() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed; any
            // exception thrown while launching is caught and ignored.
            startActivity(getPackageManager().getLaunchIntentForPackage("com.google.android.clockwork.flashlight"));
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Open Google Map activity");
            }
        } catch (Exception e) {
        }
    }

    private void openStopwatch() {

        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.deskclock");
            intent.setClassName("com.google.android.deskclock", "com.google.android.deskclock.StopwatchActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(this, MainSettingsActivity.class);
        // NEW_TASK is required when starting an activity from a service context rather than from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openMaps() {
        try {
            ComponentName cn = new ComponentName("com.google.android.apps.maps",
                    "com.google.android.apps.gmmwearable.MainActivity");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(cn);
            startActivity(intent);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Open Google Map activity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a complication exists at the position, its type is STOPWATCH, and it has
     * a selected component; otherwise toggles that stopwatch and redraws.
     */
    private void stopWatchStartOrStop(ComplicationPosition position) {
        ComplicationComponent complication = findComponentByPosition(position);
        if (complication == null) {
            Log.d(TAG, "stopWatchStartOrStop: no found stopwatch complication for " + position);
            return;
        }
        String typeComplication = complication.getComplicationTypeEnumName();
        if (ComplicationType.STOPWATCH.toString().equals(typeComplication) &&  complication.getSelectedComponent() != null) {
            StopwatchComponent component = (StopwatchComponent) complication.getSelectedComponent();
            component.stopOrPlay();
            invalidate();
        }
    }

    private void getActionComplicationOnTap(ComplicationPosition position) {
        Log.d(TAG, "getActionComplicationOnTap: " + position);
        ComplicationComponent complication = findComponentByPosition(position);
        if (complication == null) {
            Log.d(TAG, "getActionComplicationOnTap: no found external complication for " + position);
            return;
        }
        // Compares the complication's type name with the string form of each ComplicationType, so
        // the first matching branch picks the action; an unmatched name does nothing.
        String typeComplication = complication.getComplicationTypeEnumName();
        if (ComplicationType.EXTERNAL.toString().equals(typeComplication)) {
            Log.d(TAG, "getActionComplicationOnTap: found external complication: " + complication.getComplicationTypeEnumName());
            // External complications are forwarded to the base tap handler, with the position's
            // ordinal used as the complication id.
            onComplicationTap(complication.getComplicationPosition().ordinal());
        } else if (ComplicationType.WEATHER.toString().equals(typeComplication)) {
            showForecast();
        } else if (ComplicationType.FIT_STEPS.toString().equals(typeComplication)) {
            showFitSteps();
        } else if (ComplicationType.FIT_DISTANCE.toString().equals(typeComplication)) {
            showFitDistance();
        } else if (ComplicationType.FIT_CALORIES.toString().equals(typeComplication)) {
            showFitCalories();
        } else if (ComplicationType.FIT_WALKING.toString().equals(typeComplication)) {
            showFitWalking();
        } else if (ComplicationType.FIT_RUNNING.toString().equals(typeComplication)) {
            showFitRunning();
        } else if (ComplicationType.FIT_BIKING.toString().equals(typeComplication)) {
            showFitBiking();
        } else if (ComplicationType.FIT_STATS.toString().equals(typeComplication)) {
            showTodayActivity();
        } else if (ComplicationType.HEART_RATE.toString().equals(typeComplication)) {
            checkHeartRate();
        } else if (ComplicationType.COFFEE_COUNTER.toString().equals(typeComplication)) {
            increaseCoffeeCounter();
        } else if (ComplicationType.WATER_COUNTER.toString().equals(typeComplication)) {
            // Adds one to the stored water count, then starts the selected water component's
            // animation.
            increaseWaterCounter();
            WaterCounterComponent component = (WaterCounterComponent) complication.getSelectedComponent();
            component.onStartAnimation();
        } else if (ComplicationType.BUILT_IN_STEPS.toString().equals(typeComplication)) {
            // Only asks for the activity-recognition permission; when it is already granted, the
            // tap does nothing more.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, StepsPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (ComplicationType.STOPWATCH.toString().equals(typeComplication)) {
            // A tap on a stopwatch complication resets it, while tap id 2002 starts or stops it.
            StopwatchComponent component = (StopwatchComponent) complication.getSelectedComponent();
            component.resetStopWatch();
        } else if (ComplicationType.WATCH_BATTERY.toString().equals(typeComplication)) {
        }
    }

    /**
     * On Wear 2 devices without the body-sensor permission granted, opens the permission screen
     * instead of measuring. Otherwise, including on other devices, it starts the heart-rate
     * reading directly.
     */
    private void checkHeartRate() {
        if (WearDeviceUtil.isWear2() && ContextCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, BodySensorPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            startHeartRate();
        }
    }

    /**
     * Linear search that returns the first complication whose position equals the argument, or
     * null when none matches; both callers then log and return without acting.
     */
    private ComplicationComponent findComponentByPosition(ComplicationPosition position) {
        for (Component component : components) {
            if (component instanceof ComplicationComponent) {
                ComplicationComponent complication = (ComplicationComponent) component;
                if (complication.getComplicationPosition().equals(position)) {
                    return complication;
                }
            }
        }
        return null;
    }

    private void increaseCoffeeCounter() {
        // Raises the shared coffee count in ConfigData by one, with no upper bound.
        ConfigData.get().currentCoffee++;
    }

    private void increaseWaterCounter() {
        ConfigData.get().currentWater++;
    }

    private void showFitBiking() {
        // Each activity shortcut switches the view option first and then asks the activity view to
        // reload its data.
        setOptionView(WatchOption.ACTIVITY_BIKING);
        activityViewComponent.reloadData();
    }

    private void showFitRunning() {
        setOptionView(WatchOption.ACTIVITY_RUNNING);
        activityViewComponent.reloadData();
    }

    private void showFitWalking() {
        setOptionView(WatchOption.ACTIVITY_WALKING);
        activityViewComponent.reloadData();
    }

    private void showFitCalories() {
        setOptionView(WatchOption.CALORIES);
        activityViewComponent.reloadData();
    }

    private void showFitDistance() {
        setOptionView(WatchOption.DISTANCE);
        activityViewComponent.reloadData();
    }

    private void showFitSteps() {
        setOptionView(WatchOption.STEPS);
        activityViewComponent.reloadData();
    }

    private void showMonthActivity() {
        setOptionView(WatchOption.MONTH_VIEW);
    }

    private void showWeekActivity() {
        setOptionView(WatchOption.WEEK_VIEW);
    }

    private void showTodayActivity() {
        setOptionView(WatchOption.TODAY_VIEW);
    }

    private void showForecast() {
        // Switches to the forecast screen and reloads its data; the back area (2010) later returns
        // to the clock.
        setOptionView(WatchOption.FORECAST);
        forecastComponent.reloadData();
    }

    private void setColorPallet() {
        // Picks a new palette, sends an empty data map through Sender, then calls onColorChange so
        // the face reacts to the new colors.
        ColorPalletUtil.setColorPallet();
        Sender.sendDataMap(this, new DataMap());

        onColorChange();
    }


    @Override
    public void onDestroy() {
        // Base cleanup runs first; then the list is cleared and the component fields are nulled.
        // No draw or tap may reach this object afterwards, because onDraw and the tap handlers use
        // these fields.
        super.onDestroy();
        getComponents().clear();
        backComponent = null;
        lockerComponent = null;
        backgroundComponent = null;
        hourComponent = null;
        forecastComponent = null;
        activityViewComponent = null;
        totalViewComponent = null;
        topComplication = null;
        rightComplication = null;
        leftComplication = null;
    }

}
