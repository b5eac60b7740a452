/*
 * Static-only conversions from metres to kilometres or miles; the private constructor keeps it
 * from being instantiated.
 */
package watch.richface.shared.fit;

/**
 * Converts Google Fit distances, given in metres.
 */
public class DistanceUtil {

    private static final float METRES_IN_KM = 1000f;
    /**
     * Metres in one international mile, so 5000 m gives about 3.107 miles.
     */
    private static final float METRES_IN_MILE = 1609.344f;

    private DistanceUtil() {}

    public static float convertDistanceInKm(float metres) {
        return metres / METRES_IN_KM;
    }

    public static float convertDistanceInMiles(float metres) {
        return metres / METRES_IN_MILE;
    }
}
