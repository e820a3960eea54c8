package unnamed;

/**
 * Event bus message: Posted after a card was deleted or saved, so card lists reload.
 */
public class CardDeletedEvent {
}
