package unnamed;

import android.content.Context;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

/**
 * A step that waits for the login screen: once the user has signed in it goes on with onBindCardRequired, and a
 * cancelled login ends in onBindCancelled.
 */
public abstract class ProgressTask implements CcmLoginBridge {
    protected final Context context;

    public ProgressTask(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        onBindCardRequired();
    }

    @Override
    public void onCancel() {
        onBindCancelled();
    }

    protected abstract void onBindCardRequired();

    public abstract void onBindCancelled();
}
