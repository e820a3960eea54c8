/*
 * Process-wide singleton that holds one ExecutorCallback for start, error and finish notices;
 * setting a listener replaces the previous one, and the getter returns null until one is set.
 */
package unnamed;

public class ExecutorCallbackHolder {

    private static final ExecutorCallbackHolder INSTANCE = new ExecutorCallbackHolder();

    private ExecutorCallback listener;

    public static ExecutorCallbackHolder getInstance() {
        return INSTANCE;
    }

    public ExecutorCallback getListener() {
        return listener;
    }

    public void setListener(ExecutorCallback listener) {
        this.listener = listener;
    }



    public interface ExecutorCallback {

        void onStart();

        void onError(String msg);

        void onFinish();

    }
}
