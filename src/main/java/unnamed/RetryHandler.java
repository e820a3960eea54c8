/*
 * Runs download tasks and retries resumable ones when they fail. For those tasks, an error is
 * replaced by a timer followed by a new execute call, so each retry is itself wrapped and can be
 * retried again. Retrying ends when the task's RetryPolicy3 throws from handleFailure or a
 * NoRetryException appears in the cause chain; the original error is then emitted.
 */
package unnamed;

import rx.Observable;
import java.util.concurrent.TimeUnit;
import rx.functions.Func1;

class RetryHandler {

    public Observable<Boolean> execute(DownloadTask task){
        // A non-resumable task gets no error handler, so its first failure reaches the subscriber
        // directly.
        if(!task.getTaskInfo().resumable) {
            return task.start();
        }else{
            return RetryApplier.create(this, task).call(task.start());
        }

    }

    Observable applyErrorHandler(DownloadTask task, Observable originObservable) {
        return originObservable.onErrorResumeNext(RetryFailureApplier.create(this, task));
    }

    /**
     * Returns an error observable to stop retrying, or the task run again after getRetryDelay
     * seconds. Any NoRetryException in the cause chain, or a throw from the policy, stops it.
     */
    Observable onFailure(final DownloadTask task, Throwable e) {
        Observable obs = null;
        try {
            Logger2.error("sdk-thunder", task.getTaskInfo().url + " failed", e);
            if(hasCauseOfType(e, NoRetryException.class)){
                //cause 链中有 NoRetryException，取消这次重试
                return Observable.error(e);
            }
            // The policy signals a stop by throwing; a normal return allows another attempt.
            task.getRetryPolicy().handleFailure(e);
        }catch (Throwable tracker) {
            //如果 handleFailure 抛出了异常，取消这次重试
            return Observable.error(e);
        }

        Logger2.debug("sdk-thunder", String.format("重试 %s 第 %s 次", task.getTaskInfo().url, task.getRetryPolicy().getMaxRetries()));
        // For example, a retry delay of 3 waits three seconds, then calls execute, which starts
        // the task again and attaches this handler again.
        obs = Observable.timer(task.getRetryPolicy().getRetryDelay(), TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long ignored) {
                        return execute(task);
                    }
                });

        return obs;
    }

    private boolean hasCauseOfType(Throwable e, Class<? extends Exception> exceptionClz){
        while(e != null){
            // The class must match exactly, so a subclass of NoRetryException does not stop
            // retrying.
            if(e.getClass() == exceptionClz){
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

}
