/*
 * Passes user changes, with the old and new user id, on to a wrapped OnUserChangeListener when one
 * is held; with none, the event is dropped.
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.OnUserChangeListener;

/**
 * 转发用户变化事件
 */
public final class UserChangeForwarder implements OnUserChangeListener {

    private OnUserChangeListener listener;

    @Override
    public void onUserChange(String oldUserId, String newUserId) {
        if (listener != null) {
            listener.onUserChange(oldUserId, newUserId);
        }
    }
}
