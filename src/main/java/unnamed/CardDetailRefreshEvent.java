package unnamed;

/**
 * Event bus message: posted after a card's data was changed, so pages showing it reload.
 */
public class CardDetailRefreshEvent {
}
