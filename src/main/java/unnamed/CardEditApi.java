/*
 * Forwards each card-editing request to the shared CreditCardApi instance: bank search, multi-bill
 * change, card change and card fetch. It keeps no state of its own. Results come back only through
 * the Volley listener and WacErrorListener passed in. fetchCard gets the API from the application
 * context rather than an activity, and puts compareBillDay ahead of the account id.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 卡片编辑接口
 */
public class CardEditApi implements CreditCardActions.CardRequester {

    @Override
    public void fetchJsonString(Activity context, String bankName, Response.Listener<JsonString> l, WacErrorListener err) {
        CreditCardApi.getInstance(context).searchBank(bankName, l, err);
    }

    /**
     * modifyData and saveModifyData take the same inputs but call different endpoints. This one
     * goes to modifyMultiBill, while saveModifyData goes to modifyCard.
     */
    @Override
    public void modifyData(Activity context, ModifyData modifyData, Response.Listener<JsonBoolean> l, WacErrorListener err) {
        CreditCardApi.getInstance(context).modifyMultiBill(modifyData, l, err);
    }

    @Override
    public void saveModifyData(Activity context, ModifyData modifyData, Response.Listener<JsonBoolean> l, WacErrorListener err) {
        CreditCardApi.getInstance(context).modifyCard(modifyData, l, err);
    }

    @Override
    public void fetchCard(long accountId, boolean compareBillDay, Response.Listener<CreditCard> l, WacErrorListener err, boolean isCache) {
        CreditCardApi.getInstance(AppContext.getContext()).getCreditCard( compareBillDay,accountId, l, err, isCache);
    }

}
