package unnamed;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lowercase hex digits: a request sign, a content hash, or a file name for a
 * URL or key. All four names give the same digest.
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String text) {
        return computeMd5(text);
    }

    public static String hash(String text) {
        return computeMd5(text);
    }

    public static String digest(String text) {
        return computeMd5(text);
    }

    public static String computeMd5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
