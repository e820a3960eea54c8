package unnamed;

/**
 * Posted on the app event bus when a card import has finished: the web pages that led into it close.
 */
public class CloseEvent {
}
