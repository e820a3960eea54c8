/*
 * Read-only holder of a validity flag and a string value, with no setters.
 */
package unnamed;

public class ParsedValue {
    private boolean valid;

    private String value;

    public boolean isValid() {
        return valid;
    }

    public String getValue() {
        return value;
    }
}
