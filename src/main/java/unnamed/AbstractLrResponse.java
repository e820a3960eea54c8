/*
 * Empty abstract base that adds nothing to LrBaseEntity, for response types to extend.
 */
package unnamed;

public abstract class AbstractLrResponse extends LrBaseEntity
{
}
