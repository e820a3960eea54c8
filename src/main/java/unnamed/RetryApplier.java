/*
 * Function object that attaches RetryHandler's error handler to one run of a download. Any failure
 * of that run then goes to the handler's retry decision for the same task.
 */
package unnamed;

import rx.Observable;
final class RetryApplier implements Mapper<Observable<Boolean>, Observable> {

    private final RetryHandler handler;
    private final DownloadTask task;

    private RetryApplier(RetryHandler handler, DownloadTask task) {
        this.handler = handler;
        this.task = task;
    }

    public static Mapper<Observable<Boolean>, Observable> create(RetryHandler handler, DownloadTask task) {
        return new RetryApplier(handler, task);
    }

    @Override
    public Observable call(Observable observable) {
        return handler.applyErrorHandler(task, observable);
    }
}
