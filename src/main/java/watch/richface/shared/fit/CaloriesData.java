/*
 * Wraps a calorie amount for one DailyFitnessDataSummary, which FitnessDataSummary.hasCalories
 * checks for values above zero.
 */
package watch.richface.shared.fit;

public class CaloriesData {

    private float calories;

    public CaloriesData(float calories) {
        this.calories = calories;
    }

    public float getCalories() {
        return calories;
    }
}
