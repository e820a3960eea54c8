package unnamed;

/** Text made safe to put inside a single-quoted JavaScript string. */
public class TextEncoder {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
