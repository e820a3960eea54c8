package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * The bill list as BillListPresenter drives it: load state, loading mask and results.
 */
public interface LoadCallback {
    void onDataLoaded(BillListEmptyView.LoadState state);

    void showLoading();

    void hideLoading();

    void onSuccess();

    void onFinish();

    void onLoadError(WacError error);
}
