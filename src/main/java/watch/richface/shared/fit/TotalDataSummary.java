/*
 * Holds one period's totals as History.getTotal builds them, where duration sums walking, running
 * and biking time. ConstantsDataUtil.parseFitData copies today's totals into ConfigData's current
 * fields.
 */
package watch.richface.shared.fit;

/**
 * Totals of a period: active duration (ms), distance (metres), calories and steps.
 */
public class TotalDataSummary {

    private long duration;
    private float distance;
    private float calories;
    /**
     * History casts the value it reads to int before passing it in.
     */
    private int steps;

    public TotalDataSummary(long duration, float distance, float calories, int steps) {
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
    }

    public long getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }
}
