/*
 * Supports the home screen shown when the user has no cards. It checks login, requests the
 * filtered card home and the no-card service banners, and returns the application-level file
 * cache. Banner storage is inherited from CardTopBannerStore.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.ListData.ListNoCardConfigurable;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class HomeNoCardPresenter extends CardTopBannerStore {

    public boolean isLoggedIn() {
        return AccountSession.getInstance().isLoggedIn();
    }

    public void loadCardHome(Response.Listener<CardHome> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext())
                .getFilteredCardHome(listener, errorListener);
    }

    /**
     * Results arrive as a ListNoCardConfigurable, and nothing is stored here.
     */
    public void loadNoCardConfig(Response.Listener<ListNoCardConfigurable> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext())
                .getNoCardHotServiceBanners(listener, errorListener);
    }

    public FileCache getCardHomeCache() {
        return FileCache.get(AppGlobals.getApplicationInstance().getApplication());
    }
}
