package watch.richface.shared.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats durations and times for drawing.
 */
public class TimeUtil {

    private TimeUtil() {}

    /**
     * A duration in milliseconds as hours and minutes, e.g. 5400000 gives "1:30".
     */
    public static String formatTimeUnit(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // The % 60 drops minutes already counted in the hours: 5400000 ms is 90 minutes, giving
        // 30. Hours are not capped, so 90000000 ms gives "25:00".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%d:%02d", hours, minutes);
    }

    /**
     * Pads to two digits, e.g. 5 gives "05".
     */
    public static String formatTwoDigitNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * Short weekday name of the given time in the default locale, e.g. "Mon". The calendar is
     * reused to avoid allocating one per call, and its time is changed.
     */
    public static String getWeekName(long startTime, Calendar calendar) {
        // The weekday follows the time zone of the caller's calendar.
        calendar.setTimeInMillis(startTime);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
