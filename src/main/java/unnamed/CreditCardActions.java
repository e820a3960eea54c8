/*
 * Groups three callback interfaces for a credit card screen: one the screen implements to show
 * card state, one that receives results and progress steps, and one that issues the network calls.
 * The requester methods take a Volley Response.Listener for success and a WacErrorListener for
 * failure, so a request runs from CardRequester into those listeners, which can pass outcomes on
 * to the two callback types. The class holds no state and no behaviour of its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.CompleteCardActivity;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Timer;

public class CreditCardActions {

    /**
     * Implemented by the screen; covers showing a card, busy state, errors by resource id or text,
     * starting intents and reporting a saved card with its id and flags.
     */
    public interface CardUiCallback {
        void showCard(CreditCard card);
        void setTextColorRes(int resId);
        void onActivityText(Activity activity, String error);
        void startIntent(Intent intent);
        boolean isEditable();
        long getCardId();
        void onCompleteCard(CompleteCardActivity activity, String errorMsg);
        void setBusy(boolean busy);
        void showErrorRes(int resId);
        void showText(String text);
        void onCardSaved(long cardId, boolean isVip, boolean isChanged);

    }

    public interface CardResultCallback {
        void onHint(String s);
        void onCardLoaded(CreditCard card);
        void onLoading();
        void onWarning(String str);
        void onCardUpdated(CreditCard card);
        void onCardError(WacError error);
        void onInfo(String msg);
        void onFinish();
        void onTextLoaded(String result);
        void onTextError(String s);
        void onDone();
        void onNotice(String message);
        void onModifyResult(String modifyResult, final ModifyData data);
        void onTimer(Timer timer);
        void onRetry();
        void onErrorRes(int resId);
        void onStart2();
    }

    /**
     * fetchCard takes both a background flag and an async flag; each method hands its parsed
     * response to the given listener or the error to the error listener.
     */
    public interface CardRequester {
        void modifyData(Activity activity, ModifyData modifyData, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener);
        void fetchCard(long cardId, boolean isBackground, Response.Listener<CreditCard> listener, WacErrorListener errorListener, boolean isAsync);
        void fetchJsonString(Activity act, String method, Response.Listener<JsonString> listener, WacErrorListener errorListener);
        void saveModifyData(Activity act, ModifyData data, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener);
    }
}
