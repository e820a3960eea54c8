package unnamed;

/**
 * The handle TaskExecutor.submit returns for a job; it is handed back to the job's Callback when the job has run.
 */
public interface Future<T> {
}
