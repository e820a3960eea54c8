package unnamed;

/**
 * value / max as a fraction, 0 when max is 0.
 */
public class NumberUtils {

    public static float ratio(long value, long max) {
        return max == 0 ? 0f : (float) value / max;
    }
}
