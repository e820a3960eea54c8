/*
 * Holds one credit card's data for display and editing, built from JSON through fromJson and
 * marked for msgpack and Java serialization. Several getters normalize on read rather than
 * returning fields raw: getBankName and getCardNo overwrite bad values with empty strings,
 * getEntrySrc may rewrite the source code, and getCardHolder masks the holder's name. Display
 * helpers such as getShowCardNoLast4, getShowCardHolder, getShortBankName and getHeadBankName call
 * those getters, so the same normalization applies to them. change2ManualString and toPersonaInfo
 * turn the card into a key=value string and into a PersonInfo copy.
 */
package com.lanrovan.creditcardmgr.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.Message;

import unnamed.ImportTypes;
import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import unnamed.NumberParser;
import unnamed.StringUtils2;

@Message
public class CreditCard implements JsonDeserializable<CreditCard>, Serializable {
    /**
     * Public and non-final, so the values set in the static block can be replaced from anywhere at
     * run time.
     */
    public static float SMALL_ITEM;
    public static float BIG_ITEM;

    /**
     * Source codes: in getEntrySrc, code 1 (IS_FROM_EMAIL) is rewritten to 0 (IS_FROM_EBANK) once
     * entryId holds a real id.
     */
    public static int IS_FROM_EMAIL;
    public static int IS_FROM_MANUAL;
    public static int IS_FROM_EBANK;

    static {
        SMALL_ITEM = 72.0f;
        BIG_ITEM = 128.0f;
        IS_FROM_EBANK = 0;
        IS_FROM_EMAIL = 1;
        IS_FROM_MANUAL = 2;
    }

    private String account = "";
    private int bankId = 0;
    /**
     * -1 means no entry id; getEntrySrc tests for exactly this value.
     */
    private long entryId = -1;
    private String bankName = "";
    private String cardHolder = "";
    private String cardNo = "";
    /**
     * Starts as an empty model, so getFuyouLastBillMoney and change2ManualString can read repay
     * data without a null check unless setCardRepayModel replaces it with null.
     */
    private CardRepayModel cardRepayModel = new CardRepayModel();
    /**
     * The default 0 equals IS_FROM_EBANK.
     */
    private int entrySrc = 0;
    private long id = 0;
    private int status = 0;
    private String subCardNos = "";
    private int uid = 0;
    // 卡片颜色是否白色
    private boolean isWhite = false;

    // 完整的卡号
    private String fullCardNo = "";

    private String notCompletedPrompts = "";

    /**
     * Starts null, unlike the other strings; getShowCardHolder falls back to the masked holder
     * while it is null or empty.
     */
    private String manualCardHolder ;

    private boolean canModifyBank;
    private boolean canModifyBillDay;
    private boolean canModifyRepayDay;
    private boolean canModifyLimit;


    /**
     * Starts true, so a card that was never refreshed reads as a successful refresh.
     */
    private boolean isRefreshSuccess = true;

    private boolean needUpdate = false;
    private boolean isRefreshing = false;

    // Card Item 的高度
    private float showHeight;

    private long createtime = 0;

    /**
     * This class has no setter for it; it starts true.
     */
    private boolean canBankCardRepay = true;

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isCanModifyBank() {
        return canModifyBank;
    }

    public void setCanModifyBank(boolean canModifyBank) {
        this.canModifyBank = canModifyBank;
    }

    public boolean isCanModifyBillDay() {
        return canModifyBillDay;
    }

    public void setCanModifyBillDay(boolean canModifyBillDay) {
        this.canModifyBillDay = canModifyBillDay;
    }

    public boolean isCanModifyRepayDay() {
        return canModifyRepayDay;
    }

    public void setCanModifyRepayDay(boolean canModifyRepayDay) {
        this.canModifyRepayDay = canModifyRepayDay;
    }

    public boolean isCanModifyLimit() {
        return canModifyLimit;
    }

    public void setCanModifyLimit(boolean canModifyLimit) {
        this.canModifyLimit = canModifyLimit;
    }

    public String getNotCompletedPrompts() {
        return notCompletedPrompts;
    }

    public void setNotCompletedPrompts(String notCompletedPrompts) {
        this.notCompletedPrompts = notCompletedPrompts;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public float getShowHeight() {
        return showHeight;
    }

    public void setShowHeight(float showHeight) {
        this.showHeight = showHeight;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        // The literal text "null" counts as no bank, and the field itself is overwritten, so this
        // getter has a side effect and later reads, including toString, see the empty string.
        if ("null".equals(bankName)) {
            bankName = "";
        }
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardHolder() {
        // Neither branch below runs for names of length 0 or 1, so those come back as an empty
        // string; cardHolder must not be null here.
        String hideHolder = "";
        // "AB" becomes "A*": for two-character names the last character is hidden too.
        if (cardHolder.length() == 2) {
            hideHolder = hideHolder + cardHolder.substring(0, 1);
            hideHolder = hideHolder + "*";
        } else if (cardHolder.length() >= 3) {
            hideHolder = hideHolder + cardHolder.substring(0, 1);
            // One star per inner character: "ABCDE" has 3 inner characters and becomes "A***E".
            for (int i = 0; i < (cardHolder.length() - 2); i++) {
                hideHolder = hideHolder + "*";
            }
            hideHolder = hideHolder + cardHolder.substring(cardHolder.length() - 1, cardHolder.length());
        }

        return hideHolder;
    }

    public String getRealCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getCardNo() {
        // Whatever StringUtils2.isNullOrEmpty flags is stored back into the field as "", so the
        // change persists.
        if (StringUtils2.isNullOrEmpty(cardNo))
                cardNo = "";
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public CardRepayModel getCardRepayModel() {
        return cardRepayModel;
    }

    public void setCardRepayModel(CardRepayModel cardRepayModel) {
        this.cardRepayModel = cardRepayModel;
    }

    public int getEntrySrc() {
        // Code 1 with a real entry id is saved back as 0, so later reads return 0 as well.
        if (entrySrc == 1 && entryId != -1) {
            entrySrc = 0;
        }
        return entrySrc;
    }

    public void setEntrySrc(int entrySrc) {
        this.entrySrc = entrySrc;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubCardNos() {
        return subCardNos;
    }

    public void setSubCardNos(String subCardNos) {
        this.subCardNos = subCardNos;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRefreshSuccess(boolean refreshSuccess) {
        isRefreshSuccess = refreshSuccess;
    }

    public boolean isRefreshSuccess() {
        return isRefreshSuccess;
    }

    public String getFullCardNo() {
        return fullCardNo;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    /**
     * @return 卡号后4位
     */
    public String getShowCardNoLast4() {
        String cardLast4;
        // Without a full number the stored cardNo is returned whole, not cut to four characters.
        if (StringUtils2.isNullOrEmpty(getFullCardNo())) {
            // 为空时直接取卡号
            cardLast4 = getCardNo();
        } else {
            // 有 fullCardNo 字段，取字符串的后4位
            cardLast4 = getFullCardNo();
            // Numbers of four characters or fewer pass through unchanged; "1234567890" yields
            // "7890".
            if (cardLast4.length() > 4)
                cardLast4 = cardLast4.substring(cardLast4.length() - 4, cardLast4.length());
        }
        return cardLast4;
    }

    public String getManualCardHolder() {
        return manualCardHolder;
    }

    public void setManualCardHolder(String manualCardHolder) {
        this.manualCardHolder = manualCardHolder;
    }

    public String getShowCardHolder() {
        // A manually entered holder wins and is shown unmasked; otherwise the masked getCardHolder
        // result is used.
        if (StringUtils2.isNullOrEmpty(getManualCardHolder())) {
            return getCardHolder();
        }

        return getManualCardHolder();
    }

    public float getFuyouLastBillMoney() {
        float money = 0;
        // Statuses 6 and 7 and the sentinel string "-999999999" all report 0 without parsing.
        if (getStatus() == 6 || getStatus() == 7 || "-999999999".equals(getCardRepayModel().getLastBillMoney())) {
            return 0;
        }
        try {
            money = NumberParser.parseFloat(getCardRepayModel().getLastBillMoney());
        } catch (NumberFormatException e) {
            return 0;
        }

        // The parsed value is divided by 100, so "12345" becomes 123.45.
        return money / 100.0f;
    }

    @Override
    public CreditCard fromJson(String json) {
        // Ignores this instance and returns a new CreditCard parsed from json; the receiver only
        // gives access to the JsonDeserializable method.
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(json, CreditCard.class);
    }

    public String getShortBankName() {
        StringBuilder headStr = new StringBuilder();
        // Reads through getBankName, so "null" counts as no name and yields an empty result.
        if (!StringUtils2.isNullOrEmpty(this.getBankName())) {
            headStr.append(this.getBankName());
            // Keeps the first four characters: "ABCDEF" becomes "ABCD"; shorter names are
            // unchanged.
            if (headStr.length() > 4) {
                headStr.replace(4, headStr.length(), "");
            }
        }
        return headStr.toString();
    }

    public String getHeadBankName(){
        // The table is rebuilt on every call; keys must match getBankName exactly.
        Map<String,String> bankName = new HashMap<>();
        bankName.put("光大银行","光大");
        bankName.put("民生银行","民生");
        bankName.put("平安银行","平安");
        // This value begins with a tab character, which is returned as part of the short name.
        bankName.put("中国邮政储蓄银行","\t邮储");
        bankName.put("中国银行","中行");
        bankName.put("交通银行","交行");
        bankName.put("农业银行","农行");
        bankName.put("工商银行","工行");
        bankName.put("广发银行","广发");
        bankName.put("建设银行","建行");
        bankName.put("招商银行","招行");
        bankName.put("浦发银行","浦发");
        bankName.put("渣打银行","渣打");
        bankName.put("花旗银行","花旗");
        bankName.put("中信银行","中信");

        String bank = bankName.get(getBankName());
        // An unmapped name makes get return null, which TextUtils.isEmpty treats as empty, so the
        // full bank name is returned as it is.
        if(TextUtils.isEmpty(bank)){
            return getBankName();
        }
        return bank;
    }


    /** The card's theme, 1 to 4 (blue, green, yellow, red), by its bank. */
    public int getBackground() {
        // ordinal() is zero-based, so the first ImportType constant maps to 1.
        return ImportTypes.getByBankId(this.getBankId()).ordinal() + 1;
    }

    public boolean isCanBankCardRepay() {
        return canBankCardRepay;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the masked or normalized getter results, and leaves out
        // canBankCardRepay.
        return "CreditCard{" +
                "account='" + account + '\'' +
                ", bankId=" + bankId +
                ", entryId=" + entryId +
                ", bankName='" + bankName + '\'' +
                ", cardHolder='" + cardHolder + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardRepayModel=" + cardRepayModel +
                ", entrySrc=" + entrySrc +
                ", id=" + id +
                ", status=" + status +
                ", subCardNos='" + subCardNos + '\'' +
                ", uid=" + uid +
                ", isWhite=" + isWhite +
                ", showHeight=" + showHeight +
                ", fullCardNo='" + fullCardNo + '\'' +
                ", notCompletedPrompts='" + notCompletedPrompts + '\'' +
                ", manualCardHolder='" + manualCardHolder + '\'' +
                ", canModifyBank=" + canModifyBank +
                ", canModifyBillDay=" + canModifyBillDay +
                ", canModifyRepayDay=" + canModifyRepayDay +
                ", canModifyLimit=" + canModifyLimit +
                ", isRefreshSuccess=" + isRefreshSuccess +
                ", needUpdate=" + needUpdate +
                ", isRefreshing=" + isRefreshing +
                ", createtime=" + createtime +
                '}';
    }

    public String change2ManualString() {
        // Joins key=value pairs with '&' and no encoding: bankName falls back to "未知银行" when
        // empty, limit and leftDebt become "-1" when StringUtils2.isUnknown flags them, and the
        // holder is the unmasked one. The key fullCardNum carries the fullCardNo field.
        return "fullCardNum="+this.getFullCardNo()+"&"
                +"bankName"+"="+(StringUtils2.isNullOrEmpty(getBankName())?"未知银行":getBankName())+"&"
                +"id"+"="+getId()+"&"
                +"bankId"+"="+getBankId()+"&"
                +"cardHolder"+"="+getRealCardHolder()+"&"
                +"billDay"+"="+getCardRepayModel().getBillday()+"&"
                +"repayDay"+"="+getCardRepayModel().getRepayday()+"&"
                +"limit"+"="+(StringUtils2.isUnknown(getCardRepayModel().getLimit())?"-1":getCardRepayModel().getLimit())+"&"
                +"leftDebt"+"="+(StringUtils2.isUnknown(getCardRepayModel().getLeftDebt())?"-1":getCardRepayModel().getLeftDebt());
    }

    /** This card as the home header's card panel takes it. */
    public PersonInfo toPersonaInfo() {
        // Round-trips through Gson JSON, so PersonInfo gets only the values whose serialized names
        // it shares with this class; the rest are dropped and this card is left untouched.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(this), PersonInfo.class);
    }
}
