/*
 * Maps a ComplicationType to the component that draws it. Each case builds its component with the
 * context and the slot, then the shared tail initialises it at the given position before returning
 * it. A caller therefore gets either a component ready to draw or null.
 */
package watch.richface.androidwear.novus.util;

import android.content.Context;

import watch.richface.androidwear.novus.model.Position;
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

/**
 * Makes the component that draws a complication type in a slot.
 */
public class ComplicationUtil {

    /**
     * Only the static factory is meant to be used; no instances are made.
     */
    private ComplicationUtil() {
    }

    /**
     * The component comes back initialised at the slot's position; NONE gives null.
     */
    public static Component createComplicationComponent(Context context, ComplicationType type, Position position,
                                                        ComplicationPosition complicationPosition) {
        // Left unassigned: every case either assigns it or returns, so it is always set when
        // initComponent is reached.
        Component component;
        switch (type) {
            case EXTERNAL:
                component = new ExternalComponent(context, complicationPosition);
                break;
            case WEATHER:
                component = new WeatherComponent(context, complicationPosition);
                break;
            case WATCH_BATTERY:
                // WATCH_BATTERY uses WatchAndPhoneBatteryComponent, while PHONE_BATTERY has a
                // component of its own.
                component = new WatchAndPhoneBatteryComponent(context, complicationPosition);
                break;
            case PHONE_BATTERY:
                component = new PhoneBatteryComponent(context, complicationPosition);
                break;
            // FIT_STEPS and BUILT_IN_STEPS map to different step components.
            case FIT_STEPS:
                component = new StepsComponent(context, complicationPosition);
                break;
            case FIT_DISTANCE:
                component = new DistanceComponent(context, complicationPosition);
                break;
            case FIT_WALKING:
                component = new WalkingComponent(context, complicationPosition);
                break;
            case FIT_RUNNING:
                component = new RunningComponent(context, complicationPosition);
                break;
            case FIT_BIKING:
                component = new BikingComponent(context, complicationPosition);
                break;
            case FIT_CALORIES:
                component = new CaloriesComponent(context, complicationPosition);
                break;
            case FIT_STATS:
                component = new StatsComponent(context, complicationPosition);
                break;
            case STOPWATCH:
                component = new StopwatchComponent(context, complicationPosition);
                break;
            case COFFEE_COUNTER:
                component = new CoffeeCounterComponent(context, complicationPosition);
                break;
            case WATER_COUNTER:
                component = new WaterCounterComponent(context, complicationPosition);
                break;
            case HEART_RATE:
                component = new HeartRateComponent(context, complicationPosition);
                break;
            case BUILT_IN_STEPS:
                component = new BuiltInStepsComponent(context, complicationPosition);
                break;
            // Any type without a case here, NONE included, returns null without initialising
            // anything. A new enum constant needs a case, or it silently yields null. A null type
            // throws NullPointerException at the switch.
            default:
                return null;
        }
        // The drawing position and the slot are passed separately: the slot goes to the
        // constructor, the position to initComponent.
        component.initComponent(position);
        return component;
    }
}
