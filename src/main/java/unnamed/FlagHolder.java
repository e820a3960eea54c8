/*
 * Carries one boolean, false unless the constructor sets it; there is no getter.
 */
package unnamed;

public class FlagHolder {

    private boolean enabled = false;

    public FlagHolder() {
    }

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

}
