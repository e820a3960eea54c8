/*
 * Two named cardinalities, single or multiple, as a nested enum.
 */
package unnamed;

public class Cardinalities {
    public static enum Cardinality {
        Single,
        Multiple
    }
}
