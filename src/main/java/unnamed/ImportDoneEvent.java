package unnamed;

/**
 * Posted on the app event bus when a card import has finished; the import pages close on it.
 */
public class ImportDoneEvent {
    /** A silent import asks the card list for no new load of its own. */
    private boolean silent;

    public boolean isSilent() {
        return silent;
    }
}
