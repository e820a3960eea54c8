package unnamed;

import java.util.Calendar;

/**
 * The calendar month (1 to 12) and day of a time in milliseconds.
 */
public class DateInfo {
    public final int month;
    public final int day;

    public DateInfo(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
