package unnamed;

/**
 * Text checks of the bill import module.
 */
public class BillImportTextUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Empty, or white space only.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * Empty, or the text "null".
     */
    public static boolean isEmptyOrNull(String s) {
        return isEmpty(s) || "null".equals(s);
    }

    /**
     * Whether a process runs under the main process name; a ":name" sub-process does not.
     */
    public static boolean isSameProcessName(String mainProcessName, String processName) {
        return processName != null && processName.equals(mainProcessName);
    }
}
