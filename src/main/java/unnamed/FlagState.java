/*
 * Carries one boolean, false unless the constructor sets it; there is no getter.
 */
package unnamed;

public class FlagState {

    private boolean enabled;

    public FlagState() {
    }

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

}
