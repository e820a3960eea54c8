package unnamed;

/**
 * Posted on the app event bus with the outcome of a card import.
 */
public class ImportResultEvent {
    private final ExecutorState status;

    public ImportResultEvent(ExecutorState status) {
        this.status = status;
    }

    public ExecutorState getStatus() {
        return status;
    }
}
