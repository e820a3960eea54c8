/*
 * Turns a repeat period, given either as a list index or as a month count, into its Chinese
 * display name. Two parallel lists are used, and they must stay in the same order.
 */
package unnamed;

import java.util.ArrayList;

public class InstallmentPeriods {
    private static ArrayList<String> PERIOD_NAMES = new ArrayList<String>() {{
        add("仅此一次");
        add("每月");
        add("每2个月");
        add("每3个月");
        add("每半年");
        add("每年");
    }};

    private static ArrayList<Integer> PERIOD_MONTHS = new ArrayList<Integer>() {{
        add(0);
        add(1);
        add(2);
        add(3);
        add(6);
        add(12);
    }};

    public static String getPeriodName(int index) {
        try {
            return PERIOD_NAMES.get(index);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getPeriodNameByMonths(int months) {
        // A month count missing from PERIOD_MONTHS gives index -1; get then throws and "" comes
        // back. A count of 6 is index 4, the half-year name.
        return getPeriodName(PERIOD_MONTHS.indexOf(months));
    }
}
