package unnamed;

/**
 * Which card list a page asks for: the intent extra typeKey holds typeOne or typeTwo.
 */
public final class TypeConstants {
    private TypeConstants() {
    }

    public static final String typeKey = "type";
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
}
