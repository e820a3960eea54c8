/*
 * Returns true for null or zero length; a string of spaces counts as not empty.
 */
package unnamed;

import android.support.annotation.Nullable;

public class StringUtils {

    public static boolean isEmpty(@Nullable CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}
