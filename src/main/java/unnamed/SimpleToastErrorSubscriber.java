/*
 * Subscriber that ignores items and completion and shows a toast on error. It prefers a
 * VolleyError's own non-empty message, then the message given to the constructor, then a shared
 * default string.
 */
package unnamed;

import rx.Subscriber;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanrovan.lib.extension.R;

public class SimpleToastErrorSubscriber<T> extends Subscriber<T> {

    /**
     * Created with the application context when the subscriber is constructed, so AppContext must
     * be ready before then.
     */
    private ToastHelper toaster = new ToastHelper(AppContext.get());
    private String errorMessage;

    public SimpleToastErrorSubscriber(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (Logger3.enabled) Logger3.log("SimpleToastErrorSubscriber", "onError", e);

        // VolleyError subclasses, including RemoteError, show their own message as is when it is not empty.
        if (e instanceof VolleyError && !TextUtils.isEmpty(e.getMessage())) {
            toaster.showToast(e.getMessage());
        } else {
            // A BizException, or a VolleyError with an empty message, lands here. It shows the
            // constructor message, or the default string when that message is empty too.
            String tips;
            if (!TextUtils.isEmpty(errorMessage)) {
                tips = errorMessage;
            } else {
                tips = AppContext.get().getString(R.string.common_error_msg);
            }
            toaster.showToast(tips);
        }
    }

    @Override
    public void onNext(T t) {

    }
}
