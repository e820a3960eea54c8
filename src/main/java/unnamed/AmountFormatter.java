package unnamed;

/**
 * Amounts in cents as the charts print them (MoneyFormatUtil: grouping, two decimals).
 */
public class AmountFormatter {

    public static String format(long cents) {
        return MoneyFormatUtil.format(cents);
    }
}
