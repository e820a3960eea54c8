package unnamed;

import java.lang.ref.WeakReference;

/**
 * The view is held weakly, so a presenter that outlives its view does not keep it alive.
 */
public abstract class BasePresenter4<V extends BaseView> implements Presenter2<V> {
    private WeakReference<V> viewRef;

    /**
     * Set or attach the view to this presenter
     */
    public void attachView(V view) {
        viewRef = new WeakReference(view);
    }

    /**
     * Clears and drops the reference to the attached view.
     */
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Null before attachView, after detachView, or once the view has been collected.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
