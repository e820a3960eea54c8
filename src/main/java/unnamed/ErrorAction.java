package unnamed;

/**
 * Passes the error argument, cast to Throwable, to the task's handleError.
 */
final class ErrorAction implements btk {
    private final DownloadTask task;

    private ErrorAction(DownloadTask task) {
        this.task = task;
    }

    public static btk create(DownloadTask task) {
        return new ErrorAction(task);
    }

    @Override
    public void call(Object t) {
        task.handleError((Throwable) t);
    }
}
