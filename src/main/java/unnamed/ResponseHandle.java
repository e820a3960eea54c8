package unnamed;

import com.lanrovan.idl.service.ResultError;

/**
 * One pending finance service call and what to do with its answer. Pages keep their handles and
 * cancel the calls when they go away; a cancelled call delivers nothing.
 */
public abstract class ResponseHandle<T> {
    private final Call call = new Call();

    public Call getCall() {
        return call;
    }

    public abstract void onSuccess(T data);

    public void onError(ResultError error, Throwable exception) {
    }

    /** The call behind a handle: it can be cancelled once. */
    public static final class Call {
        private volatile boolean cancelled;

        public boolean isCancel() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
