package unnamed;

/**
 * Subtype of NeutronMethod that adds no members of its own.
 */
public interface NeutronInvocable extends NeutronMethod {
}
