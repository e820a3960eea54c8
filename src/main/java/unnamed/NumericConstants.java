/*
 * Exposes the numbers 4 and 5 as static fields that are not final.
 */
package unnamed;

public class NumericConstants {

    public static int FOUR = 4;
    public static int FIVE = 5;

}
