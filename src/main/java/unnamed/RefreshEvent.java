package unnamed;

/**
 * Event bus message: posted when the user asks to refresh the cards' bills.
 */
public class RefreshEvent {
}
