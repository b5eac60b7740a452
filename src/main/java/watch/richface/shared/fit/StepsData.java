/*
 * Wraps a step count; History fills it by casting the read value to int.
 */
package watch.richface.shared.fit;

public class StepsData {

    private int stepsCount;

    public StepsData(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public int getStepsCount() {
        return stepsCount;
    }
}
