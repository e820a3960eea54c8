/*
 * Holds the values being edited for one card: number, bank, holder, alias, bill day, repay day and
 * id, plus a ModifyData payload. The strings start empty and the numbers start at -1, so -1 marks
 * a day or id not yet set. The two request methods forward to the CreditCardApi singleton and do
 * not read these fields; callers pass the payload or card id themselves.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 修改表单
 */
public class CardModifyForm {
    private ModifyData modifyData;
    private String cardNo = "";
    private String bankName = "";
    private String holderName = "";
    private int billDay = -1;
    private int repayDay = -1;
    private String alias = "";
    private long cardId = -1;

    public ModifyData getModifyData() {
        return modifyData;
    }

    public void setModifyData(ModifyData modifyData) {
        this.modifyData = modifyData;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    /*
     * 修改卡片信息
     */
    public void submitModifyRaw(Activity context, ModifyData modifyData, Response.Listener l, WacErrorListener err) {
        // Takes a raw Response.Listener, so the response type is not checked at compile time. It
        // calls the same modifyCard endpoint as CardEditApi.saveModifyData.
        CreditCardApi.getInstance(context).modifyCard(modifyData, l, err);
    }

    /**
     * forceRefresh goes in the API's first argument slot, ahead of cardId. The API is obtained
     * from the application context, not an activity.
     */
    public void loadCreditCard(long cardId, boolean forceRefresh, Response.Listener<CreditCard> l, WacErrorListener err, boolean isCache) {
        CreditCardApi.getInstance(AppContext.getContext()).getCreditCard( forceRefresh,cardId, l, err, isCache);
    }
}
