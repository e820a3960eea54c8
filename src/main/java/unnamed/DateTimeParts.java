/*
 * Splits a millisecond timestamp, or the current time, into calendar fields using the default time
 * zone; only the hour is exposed.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class DateTimeParts {
    int year;
    int month;
    int day;
    int hour;
    int minute;
    int second;

    public DateTimeParts() {
        this(System.currentTimeMillis());
    }

    public DateTimeParts(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0. HOUR_OF_DAY below runs from 0
        // to 23.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public int getHour() {
        return hour;
    }

}
