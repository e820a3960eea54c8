package unnamed;

/**
 * Text as a String, with null kept as null.
 */
public class TextHelper {
    public static String asString(CharSequence text) {
        return text == null ? null : text.toString();
    }
}
