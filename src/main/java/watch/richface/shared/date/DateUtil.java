package watch.richface.shared.date;

import java.util.Calendar;
import java.util.Locale;

import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Date parts for drawing, read from a Calendar the caller has already set to the current time.
 */
public class DateUtil {

    private DateUtil() {}

    /**
     * The Calendar.DAY_OF_WEEK value, e.g. Calendar.MONDAY.
     */
    public static int getIdxDayOfWeek(Calendar calendar) {
        // SUNDAY is 1 through SATURDAY 7, whatever the locale's first day of the week.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Day of month without a leading zero, e.g. "5".
     */
    public static String getDayOfMonthAsString(Calendar calendar) {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Short month name in the default locale, e.g. "Mar".
     */
    public static String getMonthShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * Short weekday name in the default locale, e.g. "Tue".
     */
    public static String getDayOfWeekShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * Hour 0-23 with use24h, otherwise 1-12.
     */
    public static int getHoursForDigital(Calendar calendar, boolean use24h) {
        if (use24h) {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
        // HOUR is 0-11 and 0 is shown as 12, so 00:30 gives 12 and 13:05 gives 1.
        int hour = calendar.get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    public static int getMinutes(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(Calendar calendar) {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * "AM" before noon and "PM" after, in lower case when lowerCase is true.
     */
    public static String getHourFormat(Calendar calendar, boolean lowerCase) {
        // AM_PM is AM from midnight to 11:59, so noon counts as PM.
        String format = calendar.get(Calendar.AM_PM) == Calendar.AM ? CommonConstants.AM : CommonConstants.PM;
        // Locale.US keeps the lower-casing independent of the device language.
        return lowerCase ? format.toLowerCase(Locale.US) : format;
    }
}
