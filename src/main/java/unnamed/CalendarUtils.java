/*
 * Splits epoch-millisecond timestamps into calendar fields, using the default time zone and locale
 * of Calendar.getInstance().
 */
package unnamed;

import java.util.Calendar;

public class CalendarUtils {

    public static int getMonth(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        // Calendar.MONTH counts from zero, so January (0) comes back as 1 and December as 12.
        return calendar.get(Calendar.MONTH) + 1;
    }


    public static int getYear(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        return calendar.get(Calendar.YEAR);
    }
}
