package unnamed;

/**
 * Posted when the user's cards are gone: the home tab clears its card count and shows the no-card page.
 */
public class CardResetEvent {
}
