package unnamed;

/**
 * Event bus message: a bill import is being parsed for an account, with a note to show.
 */
public class ParsingEvent {
    private final String account;
    private final String otherMsg;

    public ParsingEvent(String account, String otherMsg) {
        this.account = account;
        this.otherMsg = otherMsg;
    }

    public String getAccount() {
        return account;
    }

    public String getOtherMsg() {
        return otherMsg;
    }
}
