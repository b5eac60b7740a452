package watch.richface.shared.fit;

/**
 * Time spent in one activity: type is "walking", "running" or "biking", value a duration in ms.
 */
public class ActivitiesData {

    private String type;
    private float value;

    /**
     * A float holds milliseconds exactly only up to 16,777,216, about 4.7 hours.
     */
    public ActivitiesData(String type, float value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
