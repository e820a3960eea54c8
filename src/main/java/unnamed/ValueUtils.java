package unnamed;

/** Null-safe reads of service values. */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    /** A service flag: true, or a number other than 0. */
    public static boolean isTrue(Object flag) {
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        return flag instanceof Number && ((Number) flag).longValue() != 0;
    }
}
