package unnamed;

import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * Dispatches lifecycle events of a {@link LifecycleHost} to its {@link HostLifecycleRegistry}.
 */
public class LifecycleDispatcher {
    private final HostLifecycleRegistry mRegistry;
    private final Handler mHandler;
    private DispatchTask mPendingTask;

    /**
     * Creates a new LifecycleDispatcher associated with the given provider.
     *
     * @param provider the host whose lifecycle is dispatched
     */
    public LifecycleDispatcher(@NonNull LifecycleHost provider) {
        this.mRegistry = new HostLifecycleRegistry(provider);
        // new Handler() binds to the constructing thread's Looper, so this must be built on a
        // looper thread.
        this.mHandler = new Handler();
    }

    /**
     * Each task is posted to the front of the queue, so a still-pending earlier task is run here
     * first to keep events in call order. Its run flag turns the later queued run into a no-op.
     */
    private void dispatchEvent(HostLifecycle.Event event) {
        // run the previous task if it has not run yet
        if (mPendingTask != null) {
            mPendingTask.run();
        }

        // create a new task with given event
        mPendingTask = new DispatchTask(mRegistry, event);

        // post the task to the front of the queue
        mHandler.postAtFrontOfQueue(mPendingTask);
    }

    public void dispatchOnCreate() {
        dispatchEvent(HostLifecycle.Event.ON_CREATE);
    }

    public void dispatchOnStart() {
        dispatchEvent(HostLifecycle.Event.ON_START);
    }

    /**
     * Dispatches ON_START again, exactly like dispatchOnStart.
     */
    public void dispatchOnStartAgain() {
        dispatchEvent(HostLifecycle.Event.ON_START);
    }

    /**
     * ON_STOP reaches the registry synchronously when ON_DESTROY is queued.
     */
    public void dispatchOnStopAndDestroy() {
        dispatchEvent(HostLifecycle.Event.ON_STOP);
        dispatchEvent(HostLifecycle.Event.ON_DESTROY);
    }

    public HostLifecycle getRegistry() {
        return mRegistry;
    }

    static class DispatchTask implements Runnable {
        private final HostLifecycleRegistry mRegistry;
        final HostLifecycle.Event mEvent;
        private boolean mWasExecuted = false;

        DispatchTask(@NonNull HostLifecycleRegistry registry,
                     HostLifecycle.Event event) {
            this.mRegistry = registry;
            this.mEvent = event;
        }

        @Override
        public void run() {
            // The flag makes each task dispatch at most once, whether run directly or by the
            // handler.
            if (!mWasExecuted) {
                mRegistry.dispatch(mEvent);
                mWasExecuted = true;
            }
        }
    }
}
