/*
 * Holds what History reads for one local day: steps, calories, distance and the activity durations
 * above zero, keyed by the day's start time. FitnessDataSummary keeps a list of these, and
 * ConstantsDataUtil picks today's entry by comparing the day of year and year of each start time.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

/**
 * Fitness values of one day, starting at startTime (ms).
 */
public class DailyFitnessDataSummary {

    private long startTime;
    /**
     * Steps, calories and distance stay null until set, so readers such as FitnessDataSummary
     * check for null before using them.
     */
    private StepsData steps;
    private CaloriesData calories;
    private DistanceData distance;
    private List<ActivitiesData> activities = new ArrayList<>();

    public DailyFitnessDataSummary(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public StepsData getSteps() {
        return steps;
    }

    public void setSteps(StepsData steps) {
        this.steps = steps;
    }

    public CaloriesData getCalories() {
        return calories;
    }

    public void setCalories(CaloriesData calories) {
        this.calories = calories;
    }

    public DistanceData getDistance() {
        return distance;
    }

    public void setDistance(DistanceData distance) {
        this.distance = distance;
    }

    /**
     * Returns the list itself, so changes made through it change this summary.
     */
    public List<ActivitiesData> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesData> activities) {
        this.activities = activities;
    }
}
