/*
 * Treats null and zero-length text as empty.
 */
package unnamed;

public class StringHelper {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
