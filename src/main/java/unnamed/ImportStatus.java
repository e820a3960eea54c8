package unnamed;

/**
 * The import states the pages compare against, as ExecutorState values.
 */
public final class ImportStatus {
    public static final ExecutorState SUCCESS = ExecutorState.ImportSuccessful;
    public static final ExecutorState WaitInteractions = ExecutorState.WaitInteractions;
    public static final ExecutorState EstablishingInteractions = ExecutorState.EstablishingInteractions;

    private ImportStatus() {
    }
}
