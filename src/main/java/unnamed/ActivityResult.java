package unnamed;

import android.content.Intent;

/** The result an activity started for result gave back to its starter. */
public class ActivityResult<T> {
    private final T target;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(T target, int resultCode, Intent data) {
        this.target = target;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T getTarget() {
        return target;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
