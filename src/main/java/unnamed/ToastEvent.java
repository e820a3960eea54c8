package unnamed;

/**
 * A message for the user, posted on the message centre's bus.
 */
public class ToastEvent {
    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
