/*
 * Reads the stored local password, and returns an empty string when the store read throws.
 */
package unnamed;

public class LocalPasswordReader {
    public String getLocalPassword() {
        try {
            return MmkvStoreManager.getInstance().getClearableStore().getStringOrDefault("Local_encode_pwd", "");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
