/*
 * Six repayment periods, each label paired with its month count by index (0 months for the one-off
 * entry). Out-of-range indexes give -1 or an empty label instead of throwing.
 */
package unnamed;

import java.util.ArrayList;

public class RepaymentPeriods {
    private static ArrayList<String> periodLabels = new ArrayList<String>() {{
        add("仅此一次");
        add("每月");
        add("每2个月");
        add("每3个月");
        add("每半年");
        add("每年");
    }};

    private static ArrayList<Integer> periodMonths = new ArrayList<Integer>() {{
        add(0);
        add(1);
        add(2);
        add(3);
        add(6);
        add(12);
    }};

    public static ArrayList<String> getPeriodLabels() {
        return periodLabels;
    }

    public static int getMonthsAt(int position) {
        try {
            return periodMonths.get(position);
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static String getLabelAt(int position) {
        try {
            return periodLabels.get(position);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Example: 6 months sits at index 4 and gives the fifth label; 5 months is absent, so indexOf
     * gives -1 and the label is empty.
     */
    public static String getLabelForMonths(int months) {
        return getLabelAt(periodMonths.indexOf(months));
    }
}
