/*
 * Static date helpers cover lenient parsing, day differences, Chinese month-day labels and time
 * formatting. They also hold a per-user deadline, which saveDailyTimestamp writes and
 * isTimeExceeded compares against server time.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

    public static Date parseDate(String dateTime, String format) {
        if (StringUtils2.isNullOrEmpty(dateTime)) {
            return null;
        }

        String pattern = StringUtils2.isNullOrEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        // Cut the date string down to at most the pattern's length
        int dateStringLength = dateTime.length();
        int patternLength = pattern.length();
        // For example, a 19-character date-time string parsed with the 10-character "yyyy-MM-dd"
        // keeps only its first 10 characters, so the time part is dropped. A string shorter than
        // the pattern is passed whole.
        int effectiveLength = patternLength > dateStringLength ? dateStringLength : patternLength;

        try {
            String trimmedDate = dateTime.substring(0, effectiveLength);
            return formatter.parse(trimmedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long daysBetween(Calendar calendar1, Calendar calendar2) {
        if ((calendar1 != null) && (calendar2 != null)) {
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so both calendars
            // are moved to midnight. The caller's calendars are changed in place.
            calendar1.set(11, 0);
            calendar1.set(12, 0);
            calendar1.set(13, 0);
            calendar1.set(14, 0);

            calendar2.set(11, 0);
            calendar2.set(12, 0);
            calendar2.set(13, 0);
            calendar2.set(14, 0);

            // The result is positive when calendar2 is later. Two midnights three days apart give
            // 3, and a null for either argument gives 0.
            return (calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / 86400000L;
        }
        return 0L;
    }

    public static String formatMonthDay(Calendar cal) {
        if (cal == null) return "";
        int currentMonth = cal.get(Calendar.MONTH);
        // The +1 corrects the zero-based month: month index 4 with date 9 gives "5月9日".
        return (currentMonth + 1) + "月" + cal.get(Calendar.DATE) + "日";
    }

    // Shifts to UTC+8, truncates to the start of that day, then adds 16 hours
    public static String saveDailyTimestamp(String key, long time) {
        time += 8 * 60 * 60 * 1000;
        long dayTime = time - time % 86400000;
        // The stored value is the instant of the next midnight in UTC+8. An instant at 10:00 UTC+8
        // on day D maps to the UTC midnight of D, and adding 16 hours gives 00:00 UTC+8 on D+1.
        dayTime += 16 * 60 * 60 * 1000;

        // The value is handed to ThreadHelper as text under key. The method always returns null.
        ThreadHelper.startSaveFile(dayTime + "", key);

        return null;
    }

    public static boolean isTimeExceeded(Context context, String key) {
        long currentTime = ServerTimeManager.getInstance().getCurrentTime();

        long storedTime = 0;
        try {
            // readUserFile turns read failures into RuntimeException, and parseLong throws
            // NumberFormatException, which is also a RuntimeException. So a missing or unreadable
            // value leaves storedTime at 0, and any positive current time then counts as exceeded.
            String strTime = EncodedFileStore.readUserFile(context, key);
            storedTime = Long.parseLong(strTime);
        } catch (RuntimeException ignored) {
        }
        storedTime = storedTime == 0 ? 0 : storedTime;

        return currentTime > storedTime;
    }

    public static Calendar getCalendarAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over into later months and years, and a negative count moves back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public static String formatTime(long time, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.format(new Date(time));
        } catch (Exception ignored) {
        }
        // On any formatting failure, the current time is formatted with the same pattern instead.
        return formatter.format(new Date());
    }

    public static Calendar parseCalendar(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        // Only the date part is parsed. When parsing fails, the calendar keeps the current time
        // rather than returning null.
        Date date = parseDate(dateStr, "yyyy-MM-dd");

        if (date != null) {
            calendar.setTime(date);
        }

        return calendar;
    }
}
