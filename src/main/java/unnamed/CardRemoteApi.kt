/*
 * Makes two thin calls to the credit-card API with the app context: one fetches the deleted cards,
 * the other restores a card by id through recoverCardById. Results and errors reach only the
 * listeners the caller passes in.
 */
package unnamed

import com.android.volley.Response
import com.lanrovan.creditcardmgr.vo.DeletedCards
import com.lanrovan.creditcardmgr.vo.JsonBoolean
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class CardRemoteApi{

    fun fetchDeletedCards(listener: Response.Listener<DeletedCards>, errorListener: WacErrorListener) {
        CreditCardApi.getInstance(AppContext.getContext())
                .getDeletedCards(listener, errorListener)
    }

    fun updateCardFlag(cardId: Long, listener: Response.Listener<JsonBoolean>, errorListener: WacErrorListener){
        CreditCardApi.getInstance(AppContext.getContext())
                .recoverCardById(cardId, listener, errorListener)
    }
}
