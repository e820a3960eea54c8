package unnamed;

/**
 * Event-bus event carrying the result status of an import, an Activity result code.
 */
public class EmailResultEvent {
    private final int status;

    public EmailResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
