package unnamed;

/**
 * Stand-in for the authorisation server's config cipher, which can't be had: its algorithm and key
 * are the server's. The config text is taken as it comes (plain JSON).
 */
public class StringCipher {
    public static final String key = "";

    public static String decrypt(String text, String key) {
        return text;
    }
}
