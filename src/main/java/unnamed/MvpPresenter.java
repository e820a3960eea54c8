/*
 * Generic presenter lifecycle contract, typed by the view it attaches to.
 */
package unnamed;

public interface MvpPresenter<V extends MvpView> {
    public void attachView(V v);
    public void start();
    public void setLoading(boolean show);
    public void refresh();
    public void stop();
}
