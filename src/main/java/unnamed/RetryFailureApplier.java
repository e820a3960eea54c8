/*
 * Function used as the onErrorResumeNext fallback. For each failure of the task's observable it
 * asks RetryHandler.onFailure for the replacement: either a delayed rerun or the original error
 * passed on.
 */
package unnamed;

import rx.Observable;
final class RetryFailureApplier implements Mapper<Throwable, Observable> {

    private final RetryHandler handler;
    private final DownloadTask task;

    private RetryFailureApplier(RetryHandler handler, DownloadTask task) {
        this.handler = handler;
        this.task = task;
    }

    public static Mapper<Throwable, Observable> create(RetryHandler handler, DownloadTask task) {
        return new RetryFailureApplier(handler, task);
    }

    @Override
    public Observable call(Throwable throwable) {
        Observable observable = handler.onFailure(task, throwable);
        return observable;
    }
}
