package unnamed;

/**
 * Stateless mapper from the downloaded file's path to whether that file is there
 * (DownloadTask.fileExists); one instance is shared.
 */
final class TaskLookupFunc implements Mapper<String, Boolean> {

    private static final TaskLookupFunc instance = new TaskLookupFunc();

    private TaskLookupFunc() {
    }

    public static Mapper<String, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(String path) {
        return DownloadTask.fileExists(path);
    }
}
