package unnamed;

public class StringUtils5 {

    public static boolean isEmpty(CharSequence str) {
        // The literal four-character text "null" also counts as empty.
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
