package unnamed;

/** A failed config or router update: the error code and message the request gave. */
public class RouterUpdateEvent {
    private final int code;
    private final String message;

    public RouterUpdateEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
