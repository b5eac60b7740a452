/*
 * Wraps one day's distance; FitnessDataSummary.hasDistances treats values above zero as data.
 */
package watch.richface.shared.fit;

/**
 * Distance in metres.
 */
public class DistanceData {

    private float distance;

    public DistanceData(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
