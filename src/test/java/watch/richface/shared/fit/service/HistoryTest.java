/*
 * Checks how History groups data into days and totals under the en-GB locale, where weeks start on
 * Monday. Steps and activity segments are placed around Wednesday 15 May 2024.
 * getDailySummaryByDays returns seven days that each start at local midnight and end with the
 * query day. A segment that crosses midnight is split between the two days. Week and month totals
 * follow calendar boundaries instead of a rolling window.
 */
package watch.richface.shared.fit.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class HistoryTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void daysEndAtMidnightAndTotalsCoverTheCalendarWeekAndMonth() {
        Context context = RuntimeEnvironment.getApplication();
        Fitness.signIn(context);
        HistoryClient client = Fitness.getHistoryClient(context);
        // Wednesday 15 May 2024; weeks start on Monday in en-GB.
        client.insert(HistoryClient.TYPE_STEPS, at(30, 12, 0), at(30, 12, 0), 100); // April 30
        // The 2nd of May falls in May but outside the week, so it counts toward the month total
        // only.
        client.insert(HistoryClient.TYPE_STEPS, at(2, 12, 0), at(2, 13, 0), 200);
        client.insert(HistoryClient.TYPE_STEPS, at(12, 22, 0), at(12, 23, 0), 300); // Sunday
        client.insert(HistoryClient.TYPE_STEPS, at(13, 0, 0), at(13, 1, 0), 400); // Monday, midnight
        client.insert(HistoryClient.TYPE_STEPS, at(15, 9, 0), at(15, 10, 0), 500);
        // Walking from 23:30 Sunday to 00:30 Monday puts 30 minutes in each day, as the checks on
        // indexes 3 and 4 show.
        client.insertActivitySegment("walking", at(12, 23, 30), at(13, 0, 30));
        client.insertActivitySegment("running", at(15, 8, 0), at(15, 8, 20));

        History history = new History(context);
        // With Wednesday the 15th as the last day, the list runs from Thursday the 9th, and each
        // start time is exactly midnight.
        List<DailyFitnessDataSummary> days = history.getDailySummaryByDays(date(15, 10, 0));

        assertEquals(7, days.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(at(9 + i, 0, 0), days.get(i).getStartTime());
        }
        assertEquals(300, days.get(3).getSteps().getStepsCount());
        assertEquals(30 * MINUTE, (long) days.get(3).getActivities().get(0).getValue());
        assertEquals(400, days.get(4).getSteps().getStepsCount());
        assertEquals(30 * MINUTE, (long) days.get(4).getActivities().get(0).getValue());

        // Week of Monday 13 to Wednesday 15: 400 + 500 steps, and 30 walking minutes after
        // midnight + 20 running = 50. The month adds 200 and Sunday's 300 steps and its 30 walking
        // minutes, for 1400 and 80; the 100 steps on April 30 stay out.
        assertTotal(history.getTotalWeekData(date(15, 10, 0)), 900, 50);
        assertTotal(history.getTotalMonthData(date(15, 10, 0)), 1400, 80);
        // At exactly Monday 00:00 the week still counts Monday's 00:00 to 01:00 steps and walking,
        // 400 and 30, but nothing from Wednesday.
        assertTotal(history.getTotalWeekData(date(13, 0, 0)), 400, 30);
    }

    private static void assertTotal(TotalDataSummary total, int steps, long minutes) {
        assertEquals(steps, total.getSteps());
        assertEquals(minutes * MINUTE, total.getDuration());
    }

    /**
     * A time in May 2024 (April for day 30).
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so these times compare exactly with the day
        // starts History returns.
        c.clear();
        c.set(2024, day == 30 ? Calendar.APRIL : Calendar.MAY, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static Date date(int day, int hour, int minute) {
        return new Date(at(day, hour, minute));
    }
}
