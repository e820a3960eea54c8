package unnamed;

/**
 * CollectionUtils under the name some pages use.
 */
public class CollectionHelper extends CollectionUtils {
}
