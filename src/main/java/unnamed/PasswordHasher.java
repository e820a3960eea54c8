package unnamed;

import java.security.MessageDigest;

/**
 * The password as the account server takes it: the MD5 of its UTF-8 bytes, in hex.
 */
public class PasswordHasher {

    public static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return password;
        }
    }
}
