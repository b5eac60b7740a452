package watch.richface.shared.fit.service;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.StepsData;
import watch.richface.shared.fit.TotalDataSummary;

/**
 * Reads the Google Fit history into daily summaries and period totals. Days run from local
 * midnight to midnight; a total's duration is the time spent walking, running and biking.
 * Reads throw while Google Fit is not signed in.
 */
public class History {

    private static final String TAG = "History";

    private static final int DAYS = 7;
    private static final String[] ACTIVITIES = {"walking", "running", "biking"};

    private final HistoryClient historyClient;

    public History(Context context) {
        historyClient = Fitness.getHistoryClient(context);
    }

    /**
     * One summary per day of the seven days that end with the day of date, oldest first.
     */
    public List<DailyFitnessDataSummary> getDailySummaryByDays(Date date) {
        List<DailyFitnessDataSummary> summaries = new ArrayList<>();
        Calendar day = getStartOfDay(date);
        // Step back to the oldest day: for a date on the 10th the loop covers the 4th to the 10th.
        day.add(Calendar.DAY_OF_YEAR, 1 - DAYS);
        for (int i = 0; i < DAYS; i++) {
            long start = day.getTimeInMillis();
            // Adding a calendar day rather than 24 hours keeps each boundary at local midnight
            // across daylight-saving changes, when a day has 23 or 25 hours.
            day.add(Calendar.DAY_OF_YEAR, 1);
            long end = day.getTimeInMillis();

            DailyFitnessDataSummary summary = new DailyFitnessDataSummary(start);
            summary.setSteps(new StepsData((int) historyClient.read(HistoryClient.TYPE_STEPS, start, end)));
            summary.setCalories(new CaloriesData(historyClient.read(HistoryClient.TYPE_CALORIES, start, end)));
            summary.setDistance(new DistanceData(historyClient.read(HistoryClient.TYPE_DISTANCE, start, end)));
            List<ActivitiesData> activities = new ArrayList<>();
            for (String activity : ACTIVITIES) {
                long duration = historyClient.readActivityDuration(activity, start, end);
                // Activities with no time get no entry, so a day can have an empty list.
                if (duration > 0) {
                    activities.add(new ActivitiesData(activity, duration));
                }
            }
            summary.setActivities(activities);
            summaries.add(summary);
        }
        Log.d(TAG, "getDailySummaryByDays: " + summaries.size() + " days");
        return summaries;
    }

    /**
     * Totals of the day of date.
     */
    public TotalDataSummary getTotalTodayData(Date date) {
        return getTotal(getStartOfDay(date), date);
    }

    /**
     * Totals of the calendar week of date, from its first day to the end of the day of date.
     */
    public TotalDataSummary getTotalWeekData(Date date) {
        Calendar start = getStartOfDay(date);
        // The first day of the week follows the default locale; on that day itself the loop does
        // not run, and it never steps back more than six days.
        while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
            start.add(Calendar.DAY_OF_YEAR, -1);
        }
        return getTotal(start, date);
    }

    /**
     * Totals of the calendar month of date, from its first day to the end of the day of date.
     */
    public TotalDataSummary getTotalMonthData(Date date) {
        Calendar start = getStartOfDay(date);
        start.set(Calendar.DAY_OF_MONTH, 1);
        return getTotal(start, date);
    }

    private TotalDataSummary getTotal(Calendar start, Date date) {
        // End is the next midnight, so the whole day of date is read, not just up to date's time.
        Calendar end = getStartOfDay(date);
        end.add(Calendar.DAY_OF_YEAR, 1);
        long from = start.getTimeInMillis();
        long to = end.getTimeInMillis();
        long duration = 0;
        for (String activity : ACTIVITIES) {
            duration += historyClient.readActivityDuration(activity, from, to);
        }
        return new TotalDataSummary(duration,
                historyClient.read(HistoryClient.TYPE_DISTANCE, from, to),
                historyClient.read(HistoryClient.TYPE_CALORIES, from, to),
                (int) historyClient.read(HistoryClient.TYPE_STEPS, from, to));
    }

    private static Calendar getStartOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // HOUR_OF_DAY, not HOUR, which would leave afternoon dates at noon.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
