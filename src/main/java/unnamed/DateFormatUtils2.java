/*
 * Formats and parses dates with SimpleDateFormat and catches any exception: formatDate then
 * returns an empty string and parseDate returns null. parseDate also returns null for empty input
 * and falls back to a full date-time pattern when none is given.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils2 {

    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");

    public static String formatDate(Date date, String template) {
        String formattedStr = "";
        try {
            formattedStr = new SimpleDateFormat(template).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedStr;
    }

    public static Date parseDate(String date, String pattern) {
        if (StringUtils3.isEmpty(date)) {
            return null;
        }

        if (StringUtils3.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        int datelen = date.length();
        int patternlen = pattern.length();
        // Cuts the input to the pattern's length so trailing text is dropped; a 23-character input
        // with the 19-character default pattern keeps only its first 19 characters, so a fraction
        // such as ".123" never reaches parse.
        int len = patternlen > datelen ? datelen : patternlen;

        String ms = date.substring(0, len);
        try {
            return format.parse(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
