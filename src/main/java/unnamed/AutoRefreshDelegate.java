/*
 * Forwards each IAutoRefresh callback to a replaceable delegate. While no delegate is set, the
 * call is dropped silently, and setDelegate can swap or clear it at any time.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.autorefresh.IAutoRefresh;

public class AutoRefreshDelegate implements IAutoRefresh {

    /**
     * Null until setDelegate is called, which is why each callback checks it first.
     */
    private IAutoRefresh delegate;

    public void setDelegate(IAutoRefresh delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onlyNext(String email) {
        if (null != this.delegate) {
            delegate.onlyNext(email);
        }
    }

    @Override
    public void onFailed(String email) {
        if (null != this.delegate) {
            delegate.onFailed(email);
        }
    }

    @Override
    public void onSuccess(String email) {
        if (null != this.delegate) {
            delegate.onSuccess(email);
        }
    }
}
