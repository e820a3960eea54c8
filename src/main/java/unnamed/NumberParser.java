/*
 * Parses decimal text through BigDecimal and returns 0 for null or unparsable input instead of
 * throwing. BigDecimal rejects "NaN" and "Infinity", so those also give 0, while values beyond the
 * target range become infinite.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberParser {
    public static float parseFloat(String literal) {

        float ret = 0.0f;
        try {
            BigDecimal bigDecimal = new BigDecimal(literal);
            ret = bigDecimal.floatValue();
        } catch (Exception ex) {
        }
        return ret;
    }

    public static double parseDouble(String literal) {
        double ret = 0.0;
        try {
            BigDecimal bigDecimal = new BigDecimal(literal);
            ret = bigDecimal.doubleValue();
        } catch (Exception ex) {
        }
        return ret;
    }
}
