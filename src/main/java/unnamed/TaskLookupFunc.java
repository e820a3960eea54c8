package unnamed;

/**
 * Stateless mapper from a URL to its task via DownloadTask.lookupTask; one instance is shared.
 */
final class TaskLookupFunc implements Mapper<String, DownloadTask> {

    private static final TaskLookupFunc instance = new TaskLookupFunc();

    private TaskLookupFunc() {
    }

    public static Mapper<String, DownloadTask> getInstance() {
        return instance;
    }

    @Override
    public DownloadTask call(String url) {
        return DownloadTask.lookupTask(url);
    }
}
