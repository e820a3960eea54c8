/*
 * Wraps two CreditCardApi calls, one for the user's card list and one for deleted cards, and
 * passes results and failures straight to the caller's listeners without keeping any state.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.DeletedCards;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardCash;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class CardListLoader {

    public void loadCardCash(Response.Listener<ListCardCash> listener, WacErrorListener errorListener) {
        // The fixed 0 argument is passed through unchanged, so callers cannot choose another
        // value.
        CreditCardApi.getInstance(AppGlobals.getContext()).getMyCards(0, listener, errorListener);
    }

    public void loadDeletedCards(Response.Listener<DeletedCards> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(AppGlobals.getContext()).getDeletedCards(listener, errorListener);
    }
}
