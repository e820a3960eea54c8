/*
 * Shows long-duration toasts on the context held by HostSdkManager. Both methods do nothing when
 * that context is null, and the text variant also skips null or empty strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastPresenter implements ToastCallback {

    @Override
    public void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Context context = HostSdkManager.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showToast(int resId) {
        Context context = HostSdkManager.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
