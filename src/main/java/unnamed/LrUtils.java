/*
 * Non-instantiable class: the private constructor blocks instances, and it has no members.
 */
package unnamed;

public final class LrUtils
{
    private LrUtils()
    {
    }
}
