package unnamed;

/**
 * Event-bus event carrying the result status of an import, an Activity result code.
 */
public class EmailResultEvent {
    /** The import screens close without a result. */
    public static final int RESULT_CLOSE = 0;
    /** The user left the import for the main screen. */
    public static final int EXIT = RESULT_CLOSE;

    /** The mailbox import gives way to the other import choices (the import hub). */
    public static final int OPEN_IMPORT_HUB = 1;

    private final int status;

    public EmailResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
