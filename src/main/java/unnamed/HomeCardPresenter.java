/*
 * Holds loading and retry state that callers manage for the card home screen, and forwards network
 * requests to CreditCardApi. The two refresh-time methods share one preference key, so
 * saveRefreshTime writes the timestamp that isRefreshDue later compares against.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class HomeCardPresenter {
    /**
     * Package-private and never changed inside this class; callers update it through the accessors
     * or directly from the same package.
     */
    int retryCount = 0;
    boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns the login state, not whether any home data has been fetched.
     */
    public boolean isHomeLoaded() {
        return AccountSession.getInstance().isLoggedIn();
    }

    public boolean isRefreshDue() {
        return DateUtils.isTimeExceeded(AppGlobals.getContext(), "home_loading_refresh_time");
    }

    public void saveRefreshTime() {
        DateUtils.saveDailyTimestamp(
                "home_loading_refresh_time",
                ServerTimeManager.getInstance().getCurrentTime().longValue());
    }

    public void loadCardHome(Response.Listener<CardHome> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext())
                .getFilteredCardHome(listener, errorListener);
    }

    public void loadJsonFlag(Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext())
                .getAndroidTabs(listener, errorListener);
    }
}
