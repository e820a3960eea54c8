package unnamed;

import android.text.TextUtils;

import com.lanrovan.idl.service.ResultError;

/**
 * Answer of a finance service call; by default a failure is shown to the user as a toast (the
 * service's message, or the no-network prompt when there is none).
 */
public abstract class ResponseCallback<T> extends ResponseHandle<T> {

    @Override
    public void onError(ResultError error, Throwable exception) {
        String message = error == null ? null : error.message;
        AppManager.getToaster().show(TextUtils.isEmpty(message)
                ? AppManager.getContext().getString(com.jalvotra.financessdk.R.string.fin_sdk_txtNoNetworkPrompt) : message);
    }
}
