/*
 * Turns a decimal string into a double via BigDecimal; null or unparsable input gives 0.
 */
package unnamed;

import java.math.BigDecimal;

public class DecimalParser {
    public static double parseDouble(String doubleValue) {
        double result = 0;
        try {
            BigDecimal decimal = new BigDecimal(doubleValue);
            result = decimal.doubleValue();
        } catch (Exception ignored) {

        }
        return result;
    }
}
