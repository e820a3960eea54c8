package unnamed;

/**
 * Asks the card list to load one card again: the card's id and its place in the list.
 */
public class CardRefreshEvent {
    private final long id;
    private final int position;

    public CardRefreshEvent(long id, int position) {
        this.id = id;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
