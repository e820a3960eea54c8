/*
 * Marker interface with no methods, bound to its own implementing type.
 */
package unnamed;

public interface SelfTyped<T extends SelfTyped> {

}
