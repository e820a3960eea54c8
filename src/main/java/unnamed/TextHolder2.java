/*
 * Carries one public, mutable text string and has no constructor logic.
 */
package unnamed;

public class TextHolder2 {
    public String text;
}
