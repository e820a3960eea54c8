/*
 * Represents a one-shot asynchronous result that completes exactly once, with a value, an error or
 * cancellation, and runs queued follow-up work when it does. All state sits behind one lock. The
 * first trySet call wins, and later calls return false. Continuations registered before completion
 * are queued and started by notifyContinuations; those registered afterwards are scheduled at
 * once. Each continuation runs on an executor and feeds a fresh TaskCompletionSource whose task is
 * returned, so chains pass outcomes along. An error never read through getError leaves a
 * ResourceCleaner attached when a static handler is installed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {


    /**
     * Shared executors: the one-argument continueWith and continueWithTask overloads fall back to
     * defaultExecutor, and the other two are exposed for callers to pass in.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = AppExecutors.getExecutorService();

    private static final Executor defaultExecutor = AppExecutors.getSerialExecutor();

    public static final Executor uiExecutor = ThreadPools.getMainExecutor();

    /**
     * Guards every completion field and the continuation list; notifyAll on it wakes any thread
     * waiting on this lock when the task completes.
     */
    private final Object lock = new Object();

    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    /**
     * Set to true once getError has returned a non-null error.
     */
    private boolean errorObserved;

    /**
     * Set to null after completion, which is why continueWith only adds to it after seeing, under
     * the lock, that the task is not yet completed.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();
    /**
     * Static and volatile; when it is non-null at the moment an error is set, trySetError attaches
     * a ResourceCleaner.
     */
    private static volatile OnCompletedListener unobservedErrorNotifierHandler;

    public static OnCompletedListener getUnobservedErrorNotifierHandler() {
        return unobservedErrorNotifierHandler;
    }

    /**
     * Kept until getError first returns the error, which clears it and drops the reference.
     */
    private ResourceCleaner unobservedErrorNotifierInstance;

    /**
     * Pre-completed shared instances; forResult hands these out for null and Boolean values, so
     * such callers share one object. The literal true matches the private boolean constructor
     * exactly, so cancelledTask is completed as cancelled rather than with a result.
     */
    private static Task<?> nullResultTask = new Task<>(null);
    private static Task<Boolean> trueTask = new Task<>(Boolean.valueOf(true));
    private static Task<Boolean> falseTask = new Task<>(Boolean.valueOf(false));
    private static Task<?> cancelledTask = new Task<>(true);

    Task() {
    }

    /**
     * Completes the task at construction time.
     */
    private Task(TResult result) {
        this.trySetResult(result);
    }

    private Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Goes through getError, so checking for a fault also marks the error as observed and clears
     * any pending cleaner.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return getError() != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Reading a non-null error is what counts as observing it: the flag is set and the cleaner is
     * cleared once. Returns null for successful or cancelled tasks.
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
                if (unobservedErrorNotifierInstance != null) {
                    unobservedErrorNotifierInstance.clear();
                    unobservedErrorNotifierInstance = null;
                }
            }

            return error;
        }
    }

    /**
     * Example: forResult(true) returns the shared trueTask, while forResult("a") builds a new task
     * already completed with "a".
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        if (value == null) {
            return (Task<TResult>) nullResultTask;
        }

        if (value instanceof Boolean) {
            return (Boolean) value ? (Task<TResult>) trueTask : (Task<TResult>) falseTask;
        }

        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(value);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setException(error);
        return tcs.getTask();
    }


    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable, final Executor executor) {
        return Task.callAsync(callable, executor, null);
    }

    /**
     * The token is checked once, just before the callable runs. A CancellationException thrown by
     * the callable cancels the task instead of faulting it. If execute itself throws, the task
     * faults with an ExecutorException that wraps that exception.
     */
    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable, final Executor executor, final CancellationToken cancellationToken) {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
                        tcs.cancel();
                        return;
                    }

                    try {
                        tcs.setResult(callable.call());
                    } catch (CancellationException e) {
                        tcs.cancel();
                    } catch (Exception e) {
                        tcs.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setException(new ExecutorException(e));
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation,
            final Executor executor, final CancellationToken cancellationToken) {
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();
        boolean completedNow;
        synchronized (lock) {
            // The completed check and the registration share one lock hold, so completion cannot
            // happen between them; if the task is already done, the continuation is started after
            // the lock is released.
            completedNow = isCompleted();
            if (!completedNow) {
                // Adapts the caller's continuation to the Void-typed list entry; when the task
                // completes it simply forwards the task to runContinuation.
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) throws Exception {
                        return handleResult(task);
                    }

                    public Void handleResult(final Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, cancellationToken);
                        return null;
                    }
                });
            }
        }


        if (completedNow) {
            runContinuation(tcs, continuation, this, executor, cancellationToken);
        }

        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        return this.continueWith(continuation, defaultExecutor, null);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Executor executor, final CancellationToken cancellationToken) {
        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();
        boolean completedNow;
        synchronized (lock) {
            completedNow = isCompleted();
            if (!completedNow) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) throws Exception {
                        return handleResult(task);
                    }

                    public Void handleResult(final Task<TResult> task) {
                        runContinuationWithTask(tcs, continuation, task, executor, cancellationToken);
                        return null;
                    }
                });
            }
        }


        if (completedNow) {
            runContinuationWithTask(tcs, continuation, this, executor, cancellationToken);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        return this.continueWithTask(continuation, defaultExecutor, null);
    }

    /**
     * Schedules the continuation and maps its outcome onto tcs: a returned value becomes the
     * result, a CancellationException becomes cancellation and any other exception becomes the
     * error. The token is checked when the runnable starts, not when it is scheduled.
     */
    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task, Executor executor, final CancellationToken cancellationToken) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
                        tcs.cancel();
                        return;
                    }

                    try {

                        TContinuationResult result = continuation.then(task);
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.cancel();
                    } catch (Exception e) {
                        tcs.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setException(new ExecutorException(e));
        }
    }

    /**
     * For continuations that return another Task, tcs completes only when that inner task
     * completes. A null inner task completes tcs with a null result. Otherwise the outcome is
     * forwarded through the one-argument continueWith, which runs on defaultExecutor.
     */
    private static <TContinuationResult, TResult> void runContinuationWithTask(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Task<TResult> task, Executor executor, final CancellationToken cancellationToken) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
                        tcs.cancel();
                        return;
                    }

                    try {
                        Task<TContinuationResult> result = continuation.then(task);
                        if (result == null) {
                            tcs.setResult(null);
                        } else {

                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                @Override
                                public Void then(Task<TContinuationResult> task) throws Exception {
                                    return handleResult(task);
                                }

                                public Void handleResult(Task<TContinuationResult> task) {
                                    // The token is checked a second time here, so cancellation
                                    // requested while the inner task ran still cancels tcs.
                                    if (cancellationToken != null && cancellationToken.isCancellationRequested()) {

                                        tcs.cancel();
                                        return null;
                                    }

                                    // Cancellation is tested before fault. Fetching the error
                                    // through getError marks the inner task's error as observed.
                                    if (task.isCancelled()) {
                                        tcs.cancel();
                                    } else if (task.isFaulted()) {
                                        tcs.setException(task.getError());
                                    } else {
                                        tcs.setResult(task.getResult());
                                    }
                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        tcs.cancel();
                    } catch (Exception e) {
                        tcs.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setException(new ExecutorException(e));
        }
    }

    /**
     * Runs each queued continuation on the completing thread while the lock is held; the
     * continuations queued by continueWith only hand work to their executor here. Checked
     * exceptions are rethrown wrapped in RuntimeException. Clearing the list afterwards releases
     * the queued continuations.
     */
    private void notifyContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {

                    throw e;
                } catch (Exception e) {

                    throw new RuntimeException(e);
                }
            }
            continuations = null;

        }
    }

    /**
     * Order matters: the flags are set before waiters are woken and continuations run, so they see
     * a completed, cancelled task.
     */
    boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            cancelled = true;
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            this.result = value;
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    /**
     * errorObserved is reset before notification. If a continuation reads the error during
     * notifyContinuations, for example on an executor that runs work at once, no cleaner is
     * attached. Otherwise one is attached when a handler is installed.
     */
    boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }

            completed = true;
            this.error = error;
            this.errorObserved = false;
            lock.notifyAll();
            notifyContinuations();
            if (!errorObserved && getUnobservedErrorNotifierHandler() != null) {
                unobservedErrorNotifierInstance = new ResourceCleaner(this);
            }
            return true;
        }
    }

    /**
     * Callback type for the static handler; it receives the task and a TaskState.
     */
    public interface OnCompletedListener {
        void onCompleted(Task<?> task, TaskState state);
    }

}
