/*
 * Holds the extra key under which openParseEmail passes true to the parse screen.
 */
package unnamed;

public class EmailExtraKeys {
    public static String directParseKey = "DIRECT_PARSE";

}
