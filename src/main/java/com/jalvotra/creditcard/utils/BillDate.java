package com.jalvotra.creditcard.utils;

import java.util.Calendar;

/**
 * A local date and time split into fields (month 1-12), moved a month at a time; a day past the end
 * of the new month becomes its last day.
 */
public class BillDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public BillDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void previousMonth() {
        if (--month < 1) {
            month = 12;
            year--;
        }
        day = Math.min(day, getDaysInMonth(year, month));
    }

    public void nextMonth() {
        if (++month > 12) {
            month = 1;
            year++;
        }
        day = Math.min(day, getDaysInMonth(year, month));
    }

    public long toMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }
}
