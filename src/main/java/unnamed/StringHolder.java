/*
 * Wraps one string, set in the constructor and read through getValue.
 */
package unnamed;

public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
