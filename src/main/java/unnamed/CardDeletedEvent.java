package unnamed;

/**
 * Posted on the app event bus after a card is deleted or saved, so that the card list reloads.
 */
public class CardDeletedEvent {
}
