package unnamed;

/**
 * Posted on the app event bus when the user asks the refresh bar to refresh the bank cards.
 */
public class BankRefreshEvent {
}
