/*
 * Bundles the daily summaries and period totals that ConstantsDataUtil parses from JSON and stores
 * in ConfigData. The has* checks scan only the daily list, never the three totals, and report
 * whether any day holds a value above zero, stopping at the first match. A null list, a day with a
 * null part and values of zero all count as no data, so a week of zeros answers false.
 * parseFitData reads the today total and today's daily entry from here.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Fit data that the watch shows: one summary per day of the last week and the totals of
 * today, the week and the month. It crosses from the phone to the watch as JSON.
 */
public class FitnessDataSummary {

    private List<DailyFitnessDataSummary> dataSummaries = new ArrayList<>();
    private TotalDataSummary todayDataSummary;
    private TotalDataSummary weekDataSummary;
    private TotalDataSummary monthDataSummary;

    public List<DailyFitnessDataSummary> getDataSummaries() {
        return dataSummaries;
    }

    public void setDataSummaries(List<DailyFitnessDataSummary> dataSummaries) {
        this.dataSummaries = dataSummaries;
    }

    public TotalDataSummary getTodayDataSummary() {
        return todayDataSummary;
    }

    public void setTodayDataSummary(TotalDataSummary todayDataSummary) {
        this.todayDataSummary = todayDataSummary;
    }

    public TotalDataSummary getWeekDataSummary() {
        return weekDataSummary;
    }

    public void setWeekDataSummary(TotalDataSummary weekDataSummary) {
        this.weekDataSummary = weekDataSummary;
    }

    public TotalDataSummary getMonthDataSummary() {
        return monthDataSummary;
    }

    public void setMonthDataSummary(TotalDataSummary monthDataSummary) {
        this.monthDataSummary = monthDataSummary;
    }

    /**
     * Example: daily steps of 0, 0 and 120 return true on the third day, while seven days of 0
     * return false.
     */
    public boolean hasSteps() {
        if (dataSummaries != null) {
            for (DailyFitnessDataSummary d : dataSummaries) {
                if (d.getSteps() != null && d.getSteps().getStepsCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasCalories() {
        if (dataSummaries != null) {
            for (DailyFitnessDataSummary d : dataSummaries) {
                if (d.getCalories() != null && d.getCalories().getCalories() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasDistances() {
        if (dataSummaries != null) {
            for (DailyFitnessDataSummary d : dataSummaries) {
                if (d.getDistance() != null && d.getDistance().getDistance() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Type is "walking", "running" or "biking".
     */
    public boolean hasActivity(String type) {
        // type must not be null, because type.equals is called on it; an activity whose own type
        // is null simply fails the match.
        if (dataSummaries != null) {
            for (DailyFitnessDataSummary d : dataSummaries) {
                // A day whose activity list was set to null is skipped rather than ending the
                // scan.
                if (d.getActivities() == null) {
                    continue;
                }
                for (ActivitiesData a : d.getActivities()) {
                    // Matches by exact, case-sensitive type, so "Walking" never matches "walking";
                    // values are durations, so a zero-length entry does not count.
                    if (type.equals(a.getType()) && a.getValue() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
