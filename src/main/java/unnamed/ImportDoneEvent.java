package unnamed;

/**
 * Posted on the app event bus when a card import has finished; the import pages close on it.
 */
public class ImportDoneEvent {
}
