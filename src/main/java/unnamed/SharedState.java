/*
 * Holds one mutable static string that code anywhere in the process can read and write.
 */
package unnamed;

public class SharedState {
    public static String value;
}
