package unnamed;

/**
 * Posted when the card service answers that the user has no cards.
 */
public class NoDataEvent {
}
