/*
 * Draws a bar chart of daily fitness values for the metric selected by ConfigData.viewOption:
 * steps, calories, distance, or walking, running or biking activity. When the fitness summary
 * lacks that metric, it draws a centered empty-state message instead. initComponent must run
 * first, because it builds the paints and the BarChartView and then applies colors. Each onUpdate
 * calls reloadData, which sets the title and rebuilds the chart from the summary through one of
 * the get*Data builders. Each builder turns every daily summary into a BarData keyed 0, 1, 2, and
 * so on. Nothing is drawn in ambient mode.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.Calendar;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.BarData;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

public class ActivityViewComponent extends BaseComponent {

    /**
     * Created in initComponent. reloadData, onColorChange and drawInteractiveMode all dereference
     * it, so initComponent must come first.
     */
    private BarChartView mBarChartView;
    /**
     * Holds the empty-state message, which is appended in initComponent.
     */
    private StringBuilder noValueText = new StringBuilder();
    private Paint noValuePaint;
    private Paint titlePaint;
    /**
     * Shared buffer for the steps, calories and activity builders. Each builder clears it and
     * refills it, so the chart is handed the same SparseArray instance every time.
     */
    SparseArray<BarData> data = new SparseArray<>();
    /**
     * Chart title chosen in reloadData. It stays null until the first reload and keeps its
     * previous value if viewOption matches none of the six cases.
     */
    private String title;

    public ActivityViewComponent(Context context) {
        super(context);
    }

    public void initComponent(Position complicationPosition) {
        Typeface tf = WatchModel.get().getSecondaryTypeface();

        noValuePaint = new Paint();
        noValuePaint.setAntiAlias(true);
        // The base text sizes of 26 and 22 are multiplied by the model scale, so a scale of 1.5
        // gives 39 and 33 px.
        noValuePaint.setTextSize(WatchModel.get().getScale() * 26);
        noValuePaint.setTypeface(tf);
        noValueText.append(context.getString(R.string.no_activities));

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(WatchModel.get().getScale() * 22);
        titlePaint.setTypeface(tf);

        mBarChartView = new BarChartView(true);
        // Applies the ambient palette as the starting colors. This needs both paints and the chart
        // created above, otherwise onColorChange dereferences null.
        onColorChange(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {

    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The choice between the message and the chart uses the current viewOption and summary,
        // not the data built at the last reloadData.
        if (!hasActivities()) {
            canvas.save();
            // Translates left by getHalfTextLength of the message before drawing at the center
            // point. The save and restore pair keeps that shift from affecting later drawing on
            // the shared canvas.
            canvas.translate(0 - getHalfTextLength(noValuePaint, noValueText.toString()), 0);
            canvas.drawText(noValueText.toString(), WatchModel.get().getCenterX(),
                    WatchModel.get().getCenterY(),
                    noValuePaint);
            canvas.restore();
        } else {
            mBarChartView.onDraw(canvas);
        }
    }

    /**
     * Each option needs a non-null fitness summary that reports data for that metric. Any option
     * not listed returns false, which shows the empty-state text.
     */
    private boolean hasActivities() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps();
            case CALORIES:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories();
            case DISTANCE:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances();
            case ACTIVITY_WALKING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("walking");
            case ACTIVITY_RUNNING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("running");
            case ACTIVITY_BIKING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("biking");
        }

        return false;
    }

    /**
     * Picks the builder and the decimal mode for the current option, and only distance uses
     * decimals. If no case matches, data stays null and null is passed to init.
     */
    private void initBarChartData() {
        SparseArray<BarData> data = null;
        switch (ConfigData.get().viewOption) {
            case STEPS:
                data = getStepsData();
                mBarChartView.setUseDecimals(false);
                break;
            case CALORIES:
                data = getCaloriesData();
                mBarChartView.setUseDecimals(false);
                break;
            case DISTANCE:
                data = getDistanceData();
                mBarChartView.setUseDecimals(true);
                break;
            case ACTIVITY_WALKING:
                data = getActivityWalkingData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_RUNNING:
                data = getActivityRunningData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_BIKING:
                data = getActivityBikingData();
                mBarChartView.setUseDecimals(false);
                break;
        }

        mBarChartView.init(data, title);
    }

    /**
     * Resolves the localized title for the option, pushes it to the chart and then rebuilds the
     * chart data. onUpdate runs this on every update.
     */
    public void reloadData() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                title = context.getString(R.string.title_steps);
                break;
            case CALORIES:
                title = context.getString(R.string.title_calories);
                break;
            case DISTANCE:
                title = context.getString(R.string.title_distance);
                break;
            case ACTIVITY_WALKING:
                title = context.getString(R.string.title_walking);
                break;
            case ACTIVITY_RUNNING:
                title = context.getString(R.string.title_running);
                break;
            case ACTIVITY_BIKING:
                title = context.getString(R.string.title_biking);
                break;
        }

        mBarChartView.setTitle(title);
        initBarChartData();
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        // textColor is used for the chart and the empty-state text, and textColor2 for the title
        // paint.
        ColorData colorData = getColorData(isAmbientMode);

        mBarChartView.setColor(colorData.textColor);
        noValuePaint.setColor(colorData.textColor);
        titlePaint.setColor(colorData.textColor2);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        reloadData();
    }

    /**
     * The biking, running and walking wrappers only choose the type string. It must match the
     * strings hasActivities passes to hasActivity for the same option.
     */
    private SparseArray<BarData> getActivityBikingData() {
        return getActivityData("biking");
    }

    private SparseArray<BarData> getActivityRunningData() {
        return getActivityData("running");
    }


    private SparseArray<BarData> getActivityWalkingData() {
        return getActivityData("walking");
    }

    /**
     * Builds one bar per daily summary, in the order getDataSummaries returns them. A day with no
     * matching activity still gets a bar of value 0 with a null label. If several of a day's
     * activities match, each overwrites v, so the last match wins. For example, three days where
     * only the second has a running value of 1800 give bars 0, 1800 and 0 at keys 0, 1 and 2.
     */
    private SparseArray<BarData> getActivityData(String type) {
        data.clear();

        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity(type)) {
            int j = 0;
            // A single Calendar is reused for every getWeekName call in the loop, whereas the
            // steps and calories builders create one per day.
            Calendar calendar = Calendar.getInstance();
            for (DailyFitnessDataSummary f : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String key = TimeUtil.getWeekName(f.getStartTime(), calendar);
                float v = 0;
                String s = null;

                for (ActivitiesData activity : f.getActivities()) {
                    if (activity.getType().equals(type)) {
                        v = activity.getValue();
                        // The cast to long drops any fraction before formatting, so 1800.7 is
                        // formatted as 1800.
                        s = TimeUtil.formatTimeUnit((long) v);
                    }
                }
                BarData barData = new BarData(v,
                        s,
                        j,
                        key,
                        "");
                // j++ keeps the keys consecutive from 0, matching the index also passed into
                // BarData.
                data.put(j++, barData);
            }
        }

        return data;
    }

    /**
     * A day with no step record becomes a bar of 0 rather than being skipped, so every day in the
     * summary keeps its slot. Step bars carry no value label.
     */
    private SparseArray<BarData> getStepsData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps()) {
            int j = 0;
            for (DailyFitnessDataSummary f : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String key = TimeUtil.getWeekName(f.getStartTime(), Calendar.getInstance());
                int s = 0;
                if (f.getSteps() != null) {
                    s = f.getSteps().getStepsCount();
                }
                BarData barData = new BarData(s,
                        null,
                        j,
                        key,
                        "");
                data.put(j++, barData);
            }
        }

        return data;
    }

    /**
     * Works like getStepsData but with float calorie values. A day with no calorie record gives 0.
     */
    private SparseArray<BarData> getCaloriesData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories()) {
            int j = 0;
            for (DailyFitnessDataSummary f : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String key = TimeUtil.getWeekName(f.getStartTime(), Calendar.getInstance());
                float s = 0;
                if (f.getCalories() != null) {
                    s = f.getCalories().getCalories();
                }
                BarData barData = new BarData(s,
                        null,
                        j,
                        key,
                        "");
                data.put(j++, barData);
            }
        }

        return data;
    }

    /**
     * When distance data exists, bars go into a fresh local array that shadows the shared field,
     * and that new array is returned. Without data, the cleared shared field is returned.
     */
    private SparseArray<BarData> getDistanceData() {
        data.clear();

        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances()) {
            SparseArray<BarData> data = new SparseArray<>();

            int j = 0;
            Calendar calendar = Calendar.getInstance();
            // Km is chosen only when distanceUnit equals the string form of DistanceUnit.KM. Any
            // other value gives miles.
            boolean isKm = ConfigData.get().distanceUnit.equals(DistanceUnit.KM.toString());
            // This unit-specific English title is set on the chart after reloadData has already
            // set the localized one.
            mBarChartView.setTitle("Distance in " + (isKm ? "km" : "miles"));
            for (DailyFitnessDataSummary f : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String key = TimeUtil.getWeekName(f.getStartTime(), calendar);
                float v = 0;

                if (f.getDistance() != null) {
                    v = f.getDistance().getDistance();
                }

                // The raw distance goes through DistanceUtil for the chosen unit, so days with no
                // distance record are converted from 0 as well.
                v = isKm ? DistanceUtil.convertDistanceInKm(v) : DistanceUtil.convertDistanceInMiles(v);
                BarData barData = new BarData(v,
                        null,
                        j,
                        key,
                        "");
                data.put(j++, barData);
            }

            return data;
        }

        return this.data;
    }
}
