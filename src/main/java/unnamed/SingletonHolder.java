/*
 * Creates its single instance eagerly at class load, and the private constructor blocks any other
 * instance.
 */
package unnamed;

public class SingletonHolder {
    private static final SingletonHolder instance = new SingletonHolder();

    private SingletonHolder() {
    }
}
