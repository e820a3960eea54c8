package unnamed;

/**
 * Event bus message: posted when the user asks to refresh the cards' bills.
 */
public class RefreshEvent {
    /** The refreshed card's list position, and the card as refreshed. */
    private int id;
    private com.lanrovan.creditcardmgr.vo.CreditCard data;

    public int getId() {
        return id;
    }

    public com.lanrovan.creditcardmgr.vo.CreditCard getData() {
        return data;
    }
}
