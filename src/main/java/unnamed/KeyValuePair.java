/*
 * Pairs two strings; the constructor takes the key first, then the value.
 */
package unnamed;

public class KeyValuePair {
    String value;
    String key;

    public KeyValuePair(String key, String value) {
        this.value = value;
        this.key = key;
    }
}
