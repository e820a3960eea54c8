/*
 * Keeps the attached view only through a weak reference. getView therefore returns null after
 * detachView, or once the view has been garbage collected, so callers must check for null.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView(boolean fromStop) {
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return null == viewRef ? null : viewRef.get();
    }
}
