/*
 * Mutable holder for one string, read and written directly through its public field.
 */
package unnamed;

public class TextHolder {

    public String text;
}
