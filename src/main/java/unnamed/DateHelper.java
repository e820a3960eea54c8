package unnamed;

import java.util.Calendar;
import java.util.Date;

/** A point in time that can be moved by whole days. */
public class DateHelper {
    private final Calendar calendar = Calendar.getInstance();

    public DateHelper(Date date) {
        calendar.setTime(date);
    }

    /** days later (earlier when negative); keepTime false puts it at the start of that day. */
    public DateHelper offset(int days, boolean keepTime) {
        Calendar moved = (Calendar) calendar.clone();
        moved.add(Calendar.DAY_OF_MONTH, days);
        if (!keepTime) {
            moved.set(Calendar.HOUR_OF_DAY, 0);
            moved.set(Calendar.MINUTE, 0);
            moved.set(Calendar.SECOND, 0);
            moved.set(Calendar.MILLISECOND, 0);
        }
        return new DateHelper(moved.getTime());
    }

    public long getTimeMillis() {
        return calendar.getTimeInMillis();
    }
}
