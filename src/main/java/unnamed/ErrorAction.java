/*
 * Rx error hook that passes each error from a task's download Observable to that task's
 * handleError, which deletes partial files when the task is not resumable.
 */
package unnamed;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
    private final DownloadTask task;

    private ErrorAction(DownloadTask task) {
        this.task = task;
    }

    public static Action1 create(DownloadTask task) {
        return new ErrorAction(task);
    }

    @Override
    public void call(Object t) {
        task.handleError((Throwable) t);
    }
}
