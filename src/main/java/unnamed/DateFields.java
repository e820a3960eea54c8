/*
 * Splits a millisecond timestamp into date and time fields using a Calendar in the default time
 * zone, set once in the constructor.
 */
package unnamed;

import java.util.Calendar;

public class DateFields {
    private Calendar calendar = Calendar.getInstance();

    public DateFields(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months start at 0, so January returns 1 here.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }
}
