package unnamed;

public class StringMatcher {

    /**
     * True when both are null or hold the same text, letter case ignored.
     */
    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
