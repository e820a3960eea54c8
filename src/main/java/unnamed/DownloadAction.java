/*
 * Adapts DownloadTask.download into an RxJava OnSubscribe: each subscription starts one download
 * of the task into the fixed path, and the subscriber receives the result or the error.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;

final class DownloadAction implements Observable.OnSubscribe {
    private final DownloadTask task;
    private final String path;

    private DownloadAction(DownloadTask task, String path) {
        this.task = task;
        this.path = path;
    }

    public static Observable.OnSubscribe create(DownloadTask task, String path) {
        return new DownloadAction(task, path);
    }

    @Override
    public void call(Object t) {
        task.download(path, (Subscriber) t);
    }
}
