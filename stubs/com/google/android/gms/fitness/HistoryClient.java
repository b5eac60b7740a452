/*
 * Stand-in for Google Fit's history (play-services-fitness is not served): the data points recorded
 * in it (steps, distance in metres, calories, and activity segments of "walking", "running" or
 * "biking") and reads that sum them over a time range on each request. Reads fail while the account
 * is signed out (see Fitness).
 */
package com.google.android.gms.fitness;

import java.util.ArrayList;
import java.util.List;

public class HistoryClient {

    public static final String TYPE_STEPS = "steps";
    public static final String TYPE_DISTANCE = "distance";
    public static final String TYPE_CALORIES = "calories";
    public static final String TYPE_ACTIVITY_SEGMENT = "activity_segment";

    private final List<DataPoint> points = new ArrayList<>();
    private boolean signedIn;

    HistoryClient() {}

    synchronized boolean isSignedIn() {
        return signedIn;
    }

    synchronized void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /**
     * Records a value of steps, distance or calories measured between the two times (ms).
     */
    public synchronized void insert(String dataType, long startTime, long endTime, float value) {
        points.add(new DataPoint(dataType, null, startTime, endTime, value));
    }

    /**
     * Records a time spent in the activity ("walking", "running" or "biking").
     */
    public synchronized void insertActivitySegment(String activity, long startTime, long endTime) {
        points.add(new DataPoint(TYPE_ACTIVITY_SEGMENT, activity, startTime, endTime, endTime - startTime));
    }

    /**
     * Sum of the values of the type whose points start in [startTime, endTime).
     */
    public synchronized float read(String dataType, long startTime, long endTime) {
        checkSignedIn();
        float sum = 0;
        for (DataPoint p : points) {
            if (p.dataType.equals(dataType) && p.startTime >= startTime && p.startTime < endTime) {
                sum += p.value;
            }
        }
        return sum;
    }

    /**
     * Time (ms) spent in the activity within [startTime, endTime); a segment that crosses a bound
     * counts only its part inside.
     */
    public synchronized long readActivityDuration(String activity, long startTime, long endTime) {
        checkSignedIn();
        long sum = 0;
        for (DataPoint p : points) {
            if (TYPE_ACTIVITY_SEGMENT.equals(p.dataType) && activity.equals(p.activity)) {
                sum += Math.max(0, Math.min(endTime, p.endTime) - Math.max(startTime, p.startTime));
            }
        }
        return sum;
    }

    /**
     * Throws at once, while the library's reads return a Task that fails.
     */
    private void checkSignedIn() {
        if (!signedIn) {
            throw new IllegalStateException("Google Fit: not signed in");
        }
    }

    private static class DataPoint {
        final String dataType;
        final String activity;
        final long startTime;
        final long endTime;
        final float value;

        DataPoint(String dataType, String activity, long startTime, long endTime, float value) {
            this.dataType = dataType;
            this.activity = activity;
            this.startTime = startTime;
            this.endTime = endTime;
            this.value = value;
        }
    }
}
