package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Amounts held in cents, shown in yuan with grouping and two decimals (123456 gives "1,234.56").
 */
public class MoneyFormatUtil {

    public static String format(long cents) {
        return new DecimalFormat("#,##0.00").format(BigDecimal.valueOf(cents, 2));
    }
}
