/*
 * Keeps the installment screen's selected name, installment list and card entries, and issues the
 * related CreditCardApi requests. Callers fetch data through the load methods and write results
 * back with the setters and addCardInfo, because the model never stores a response itself.
 * getCachedCardHome is the offline path: it rebuilds a CardHome from JSON saved in the clearable
 * MMKV store.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CardHome.CardInfoHomeBean;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class InstallmentHomeModel {

    private String selectedName;
    /**
     * Stays null until setInstallmentList is called.
     */
    private CreditInstallmentList installmentList = null;
    private ArrayList<CardInfoHomeBean> cardInfos = new ArrayList<>();

    CacheManager cacheManager = CacheManager.get(AppGlobals.getContext());

    public CreditInstallmentList getInstallmentList() {
        return installmentList;
    }

    public void setInstallmentList(CreditInstallmentList installmentList) {
        this.installmentList = installmentList;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }


    /**
     * The error listener is empty, so only a successful response reaches the caller.
     */
    public void loadInstallmentList(Response.Listener<CreditInstallmentList> listener, String accountName) {
        CreditCardApi.getInstance(AppGlobals.getApplicationInstance())
                .getCreditInstallmentList(listener, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {

                    }
                }, accountName);
    }

    /**
     * tabPos is passed through as the card home index.
     */
    public void loadCardHomeByIndex(int tabPos, Response.Listener<CardHome> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getApplicationInstance()).getCardHome(tabPos, listener, errorListener);
    }

    public void loadJsonString(Response.Listener<JsonString> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext()).getCouponBanner(listener, errorListener);
    }


    public void clearCardInfos() {
        cardInfos.clear();
    }

    public void addCardInfo(CardInfoHomeBean card) {
        cardInfos.add(card);
    }

    /**
     * Returns the live list, so the caller's changes show up in the model, and clearCardInfos
     * empties what the caller holds.
     */
    public ArrayList<CardInfoHomeBean> getCardInfos() {
        return cardInfos;
    }

    /**
     * Any failure while reading the key or parsing its JSON returns null, so callers must treat
     * null as no cached data.
     */
    public CardHome getCachedCardHome() {
        try {
            String cardHomeStr = MmkvStoreManager.getInstance().getClearableStore().getString("card_home_json");
            return new JsonParser().fromJson(cardHomeStr, CardHome.class);
        } catch (Exception ignore) {
            return null;
        }
    }
}
