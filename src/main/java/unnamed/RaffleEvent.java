package unnamed;

/**
 * Posted on the app's event bus when a repayment won a raffle chance: its kind and the raffle page.
 */
public class RaffleEvent {
    public final int type;
    public final String raffleUrl;

    public RaffleEvent(int type, String raffleUrl) {
        this.type = type;
        this.raffleUrl = raffleUrl;
    }
}
