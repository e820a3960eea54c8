/*
 * Read-only holder of one enabled flag, which nothing in this class sets.
 */
package unnamed;

public class FeatureSwitch {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
