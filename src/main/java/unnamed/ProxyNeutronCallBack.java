/*
 * Forwards both results to its delegate when there is one and does nothing otherwise.
 */
package unnamed;

/**
 * 回调包装器
 */
public class ProxyNeutronCallBack implements RouterCallback {

    private RouterCallback delegate;

    public ProxyNeutronCallBack(RouterCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDone(String code) {
        if (delegate == null) return;
        delegate.onDone(code);
    }

    @Override
    public void onError(NeutronError error) {
        // Printed before the null check, so errors are logged even when there is no delegate.
        error.printStackTrace();
        if (delegate == null) return;
        delegate.onError(error);
    }
}
