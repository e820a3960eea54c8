package unnamed;

import org.jetbrains.annotations.Nullable;

public final class CharSequenceKt {

    /**
     * Returns `true` if this nullable char sequence is either `null` or empty.
     */
    public static boolean isNullOrEmpty( @Nullable CharSequence charSequence) {
        // Null and zero length both count as empty. Whitespace-only text does not.
        if(charSequence == null || charSequence.length() == 0) {
            return true;
        }
        return false;
    }
}
