package unnamed;

import android.util.Base64;

/**
 * The text form the cache files are stored in: Base64 of the content's bytes.
 */
public class StringCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
