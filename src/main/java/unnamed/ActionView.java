package unnamed;

/**
 * The no-card home view as CardHomePresenter drives it.
 */
public interface ActionView extends OtherServiceBannerView {

    void setLoading(boolean loading);

    void showEmptyView();
}
