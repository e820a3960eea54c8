/*
 * Presents a card-edit list. buildItems turns the card given to setCard into FieldItem rows:
 * editable ones first, then a divider, then read-only ones. It also seeds the CardModifyForm with
 * the current values. The setters and onActivityResult change the rows and the form, isChanged
 * compares the form with the card, and submit validates before saveCard sends a new ModifyData
 * through submitModifyRaw. The form's fields hold values other than their names suggest: bankName
 * holds the holder name, holderName holds the bank name, alias holds the limit text and cardId
 * holds the bank id. setCard must come before buildItems, isChanged and submit.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.app.activity.EditCreditCardActivity.ItemType;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class CardModifyPresenter {
    CardModifyForm model;
    CreditCardView view;
    private boolean editing;
    private long cardId;

    /**
     * Counts editable rows only: 2, plus one for each editable optional section; the divider and
     * read-only rows are not counted.
     */
    int itemCount = 0;
    /**
     * Equals 10,000,000, the upper bound submit uses for the limit.
     */
    private final int maxLimit = (int) Math.pow(10, 7);

    /**
     * Both flags are reset at the start of each submit and set when the view has been warned; the
     * view reads them through the getters.
     */
    Boolean holderMismatch = false;
    Boolean cardNoMismatch = false;


    public CardModifyPresenter(CreditCardView view) {
        this.view = view;
        model = new CardModifyForm();
    }

    /**
     * A fresh ModifyData is built on every call. The holder and full number are set only when they
     * differ from the card, so unchanged ones are left unset.
     */
    public void saveCard(final CreditCard card, final Activity activity) {
        model.setModifyData(new ModifyData());
        model.getModifyData().setAccountId(card.getId());
        model.getModifyData().setCardNo(card.getCardNo());
        model.getModifyData().setBankId(model.getCardId());
        if (isHolderChanged(card)) {
            model.getModifyData().setCardHolder(model.getBankName());
        }
        if (isFullCardNoChanged(card)) {
            model.getModifyData().setFullCardNo(model.getCardNo());
        }
        model.getModifyData().setBankName(model.getHolderName());
        model.getModifyData().setBillday(model.getBillDay());
        model.getModifyData().setRepayday(model.getRepayDay());
        model.getModifyData().setMinRepay(card.getCardRepayModel().getMinRepay());
        try {
            // Spaces are removed before parsing, so "12 000" becomes 12000; any parse failure
            // sends a limit of 0.
            model.getModifyData().setCardLimit(NumberParser.parseFloat(model.getAlias().replace(" ", "")));
        } catch (Exception e) {
            model.getModifyData().setCardLimit(0.0F);
        }

        model.getModifyData().setEntrySrc(card.getEntrySrc());

        // Success only hides the loading indicator, whatever the JsonBoolean holds; errors are
        // shown through WacErrorDisplay.
        model.submitModifyRaw(activity, model.getModifyData(), new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                handleSaveResult(response);
            }

            public void handleSaveResult(JsonBoolean saveResult) {
                view.hideLoading();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                WacErrorDisplay.showError(activity, error);
            }
        });

    }

    public void loadCard(long accountId, boolean isManual, boolean isUpSync) {
        // The loading state is shown before the request; the result goes to showCreditCard, or the
        // error to onError.
        view.showLoading();
        model.loadCreditCard(accountId, isManual, new Response.Listener<CreditCard>() {
            @Override
            public void onResponse(CreditCard response) {
                handleCard(response);
            }

            public void handleCard(CreditCard card) {
                view.showCreditCard(card);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onError(error);
            }
        }, isUpSync);
    }

    private boolean isFullCardNoChanged(CreditCard card) {
        // With no stored full number, any non-empty value in the form counts as a change.
        if (StringUtils2.isNullOrEmpty(card.getFullCardNo())) {
            return !StringUtils2.isNullOrEmpty(model.getCardNo());
        }

        return !StringUtils2.contentEquals(model.getCardNo(), card.getFullCardNo());
    }

    private boolean isHolderChanged(CreditCard card) {
        // The form's holder value is compared with the manual name when one is set, and with the
        // recognised holder otherwise.
        if (StringUtils2.isNullOrEmpty(card.getManualCardHolder())) {
            return !StringUtils2.contentEquals(model.getBankName(), card.getRealCardHolder());
        } else {
            return !StringUtils2.contentEquals(model.getBankName(), card.getManualCardHolder());
        }

    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
        // Each of these titles is given to exactly one row by buildItems, editable or read-only,
        // so the first match is that row; the text becomes "每月N日", for example "每月5日" for 5.
        int index = findItemIndex("还款日");
        items.get(index).value = "每月" + this.repayDay + "日";
        model.setRepayDay(repayDay);
        view.onSaveSuccess();
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
        int index = findItemIndex("账单日");
        items.get(index).value = "每月" + this.billDay + "日";
        model.setBillDay(billDay);
        view.onSaveSuccess();
    }

    /**
     * Linear scan by title; it returns 0 when no row matches.
     */
    public int findItemIndex(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (StringUtils2.contentEquals(items.get(i).title, name)) {
                return i;
            }
        }
        return 0;
    }

    public void setEditing(boolean isEdit) {
        this.editing = isEdit;
    }


    public boolean isEditing() {
        return editing;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public long getCardId() {
        return cardId;
    }

    private CreditCard card;

    public void setCard(CreditCard card) {
        this.card = card;
    }

    public CreditCard getCard() {
        return card;
    }

    public class FieldItem {
        public String title;
        public String value;
        public ItemType type;
        private boolean enabled = false;

        FieldItem(String title, String value, ItemType type) {
            this.title = title;
            this.value = value;
            this.type = type;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public int getItemCount() {
        return itemCount;
    }

    private ArrayList<FieldItem> items = new ArrayList<FieldItem>();

    public void buildItems() {

        // The form's cardId slot carries the bank id, which saveCard later sends as the bank id.
        model.setCardId(card.getBankId());
        if (!StringUtils2.isNullOrEmpty(card.getFullCardNo())) {
            // group the card number in blocks of four digits
            StringBuffer trimmedCardNo = new StringBuffer(card.getFullCardNo());
            // The buffer grows as spaces go in, so the indices 4, 9, 14 and 19 land after each
            // group of four: "1111222233334444" becomes "1111 2222 3333 4444". The loop stops at
            // the buffer's length, so no trailing space is added.
            for (int i = 0; i < trimmedCardNo.length(); i++) {
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    trimmedCardNo.insert(i, ' ');
                }
            }
            model.setCardNo(trimmedCardNo.toString());
        } else {
            if (!StringUtils2.isUnknown(card.getCardNo())) {
                model.setCardNo("");
            } else {
                model.setCardNo("");
            }
        }
        // The card number and holder rows are always first; the holder shown is the manual name
        // unless it is unknown.
        items.add(new FieldItem("信用卡号", model.getCardNo(), ItemType.TYPE_CAN_NOTIFY));
        String holderName = StringUtils2.isUnknown(card.getManualCardHolder()) ? card.getRealCardHolder() : card.getManualCardHolder();
        items.add(new FieldItem("持卡人", holderName, ItemType.TYPE_CAN_NOTIFY));
        itemCount = 2;
        if (card.isCanModifyBank()) {
            itemCount++;
            items.add(new FieldItem("发卡银行",
                    StringUtils2.isNullOrEmpty(card.getBankName()) ?
                            "请选择银行" :
                            card.getBankName()
                    , ItemType.TYPE_CAN_NOTIFY));
        }
        if (card.isCanModifyBillDay()) {
            // A bill day of 0 shows a prompt instead of a date; the repay day, held as a string,
            // is prompted when it is zero or empty.
            if (card.getCardRepayModel().getBillday() == 0) {
                items.add(new FieldItem("账单日", "请选择账单日", ItemType.TYPE_CAN_NOTIFY));
            } else {
                items.add(new FieldItem("账单日", "每月" + card.getCardRepayModel().getBillday() + "日", ItemType.TYPE_CAN_NOTIFY));
            }
            itemCount++;
        }
        if (card.isCanModifyRepayDay()) {
            if (StringUtils2.isZeroOrEmpty(card.getCardRepayModel().getRepayday())) {
                items.add(new FieldItem("还款日", "请选择还款日", ItemType.TYPE_CAN_NOTIFY));
            } else {
                items.add(new FieldItem("还款日", "每月" + card.getCardRepayModel().getRepayday() + "日", ItemType.TYPE_CAN_NOTIFY));
            }
            itemCount++;
        }
        if (card.isCanModifyLimit()) {
            // An unknown limit or "0.00" shows an empty row and clears the form's limit; otherwise
            // the row shows "¥" plus the limit.
            if (StringUtils2.isUnknown(card.getCardRepayModel().getLimit()) || TextUtils.equals(card.getCardRepayModel().getLimit(), "0.00")) {
                items.add(new FieldItem("信用额度", "", ItemType.TYPE_CAN_NOTIFY));
                model.setAlias("");
            } else {
                items.add(new FieldItem("信用额度", "¥" + card.getCardRepayModel().getLimit(), ItemType.TYPE_CAN_NOTIFY));
                model.setAlias(card.getCardRepayModel().getLimit());
            }
            itemCount++;
        }

        // Six rows means all four optional sections are editable and no read-only row follows, so
        // the divider is added only when there is something below it.
        if (items.size() != 6) {
            items.add(new FieldItem("", "", ItemType.TYPE_TITLE));
        }

        if (!card.isCanModifyBank()) {
            items.add(new FieldItem("发卡银行", card.getBankName(), ItemType.TYPE_CAN_NOT_NOTIFY));
        }
        if (!card.isCanModifyBillDay()) {
            items.add(new FieldItem("账单日", "每月" + card.getCardRepayModel().getBillday() + "日", ItemType.TYPE_CAN_NOT_NOTIFY));
        }
        if (!card.isCanModifyRepayDay()) {
            items.add(new FieldItem("还款日", "每月" + card.getCardRepayModel().getRepayday() + "日", ItemType.TYPE_CAN_NOT_NOTIFY));
        }
        if (!card.isCanModifyLimit()) {
            // A limit of "未知" is shown as-is and clears the form's limit; any other value gets the
            // "¥" prefix.
            if ("未知".equals(card.getCardRepayModel().getLimit())) {
                items.add(new FieldItem("信用额度", card.getCardRepayModel().getLimit(), ItemType.TYPE_CAN_NOT_NOTIFY));
                model.setAlias("");
            } else {
                items.add(new FieldItem("信用额度", "¥" + card.getCardRepayModel().getLimit(), ItemType.TYPE_CAN_NOT_NOTIFY));
                model.setAlias(card.getCardRepayModel().getLimit());
            }
        }
        // After the rows are built, the model's card number is reset to the full number without
        // spaces ("" when none is stored), replacing the grouped value set above.
        model.setCardNo(StringUtils2.nullToEmpty(card.getFullCardNo()));
        // The holder slot is seeded with the manual name only, and the bank slot with the bank
        // name or the "请选择银行" prompt.
        model.setBankName(card.getManualCardHolder());
        model.setHolderName(StringUtils2.isNullOrEmpty(card.getBankName()) ? "请选择银行" : card.getBankName());
        model.setBillDay(card.getCardRepayModel().getBillday());
        try {
            // The card keeps the repay day as a string; a value that does not parse, such as an
            // empty one, is stored as -1.
            model.setRepayDay(Integer.parseInt(card.getCardRepayModel().getRepayday()));
        } catch (NumberFormatException e) {
            model.setRepayDay(-1);
        }

        view.showTip(card.getBankName(), card.getBankId());

    }

    public ArrayList<FieldItem> getItems() {
        return items;
    }

    //状态变更检测
    public boolean isChanged() {
        // Without a card nothing counts as changed. The local isHolderNameChanged compares the
        // bank slot with the card's bank, or with the prompt text when the card has no bank name.
        if (card != null) {
            boolean isHolderNameChanged;
            if (StringUtils2.isNullOrEmpty(card.getBankName())) {
                isHolderNameChanged = !StringUtils2.contentEquals(model.getHolderName(), "请选择银行");
            } else isHolderNameChanged = !StringUtils2.contentEquals(model.getHolderName(), card.getBankName());
            // Any single difference counts: number, holder, bank, bill day, repay day (compared as
            // text) or limit.
            return  isCardNoChanged()
                    || isHolderNameChanged()
                    || isHolderNameChanged
                    || !(model.getBillDay() == card.getCardRepayModel().getBillday())
                    || !StringUtils2.contentEquals(model.getRepayDay() + "", card.getCardRepayModel().getRepayday())
                    || isLimitChanged();
        }
        return false;
    }

    private boolean isCardNoChanged() {
        if (StringUtils2.isNullOrEmpty(card.getFullCardNo())) {
            return !StringUtils2.isNullOrEmpty(model.getCardNo());
        }
        return !StringUtils2.contentEquals(model.getCardNo(), card.getFullCardNo());
    }

    private boolean isLimitChanged() {
        // With an unknown stored limit, any non-empty form limit counts as a change; otherwise the
        // text must match exactly.
        if (StringUtils2.isUnknown(card.getCardRepayModel().getLimit())) {
            return !StringUtils2.isNullOrEmpty(model.getAlias());
        }
        return !StringUtils2.contentEquals(model.getAlias(), card.getCardRepayModel().getLimit());
    }

    private boolean isHolderNameChanged() {
        boolean isHolderNameChanged;
        if (StringUtils2.isNullOrEmpty(card.getManualCardHolder())) {
            isHolderNameChanged = !StringUtils2.contentEquals(model.getBankName(), card.getRealCardHolder());
        } else isHolderNameChanged = !StringUtils2.contentEquals(model.getBankName(), card.getManualCardHolder());
        return isHolderNameChanged;
    }

    private int repayDay;
    private int billDay;

    public void submit(final Activity activity) {
        holderMismatch = false;
        cardNoMismatch = false;
        // The holder slot must hold a known name, and the bill and repay days must differ, for
        // example not both 5.
        if (StringUtils2.isUnknown(model.getBankName())) {
            AppGlobals.showToast("请正确填入姓名");
            return;
        }
        if (model.getBillDay() == model.getRepayDay()) {
            AppGlobals.showToast("账单日和还款日不能为同一天");
            return;
        }

        // A limit that was cleared although it changed is passed to the view's onDeleteSuccess,
        // and nothing is saved.
        if (StringUtils2.isNullOrEmpty(model.getAlias()) && isLimitChanged()) {
            view.onDeleteSuccess();
            return;
        }

        // Limits below 100, above 10,000,000, or not parsable are rejected, unless the user can't
        // change the limit.
        try {
            float limit = NumberParser.parseFloat(model.getAlias());
            if (card.isCanModifyLimit() && (limit < 100 || limit > maxLimit)) {
                AppGlobals.showToastRes(R.string.error_credit_ration);
                return;
            }
        } catch (NumberFormatException e) {
            AppGlobals.showToastRes(R.string.error_credit_ration);
            return;
        }

        // A changed number containing "*" or with a length outside 13–19 stops the save. An
        // unchanged masked number passes.
        if ((model.getCardNo().contains("*") || model.getCardNo().length() < 13 || model.getCardNo().length() > 19) && isCardNoChanged()) {
            view.onAddSuccess();
            return;
        }

        if (!isCardNoChanged()) {
            cardNoMismatch = false;

        } else {
            // Reached only with a changed number of at least 13 characters, so taking the last
            // four is in range. If they differ from the card's stored short number, the view is
            // warned, but the checks go on.
            if (!StringUtils2.contentEquals(model.getCardNo().substring(model.getCardNo().length() - 4, model.getCardNo().length()), card.getCardNo())) {
                view.onRefreshSuccess();
                cardNoMismatch = true;
            }
        }
        // An emptied holder that differs from the stored one stops the save.
        if (StringUtils2.isNullOrEmpty(model.getBankName()) && isHolderNameChanged()) {
            view.onEditSuccess();
            return;
        }

        if (!isHolderNameChanged()) {
            holderMismatch = false;
        } else {
            // A new holder that differs from a known recognised holder is flagged; an unknown
            // recognised holder is never flagged.
            if (!StringUtils2.isNullOrEmpty(card.getRealCardHolder()) && !StringUtils2.contentEquals(model.getBankName(), card.getRealCardHolder())) {
                view.onSyncSuccess();
                holderMismatch = true;
            }
        }
        // A warning from either check blocks the save; the view can read which one through the
        // getters.
        if (!holderMismatch && !cardNoMismatch) {
            saveCard(card, activity);
        }
    }

    public Boolean getHolderMismatch() {
        return holderMismatch;
    }

    public Boolean getCardNoMismatch() {
        return cardNoMismatch;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 261 with data is handled, and requestCode is not checked. The bank is
        // taken only when both the name and a positive id are present.
        if (resultCode == 261 && intent != null) {

            String bankName = intent.getStringExtra("BANK_NAME");
            long bankId = intent.getLongExtra("BANK_ID", 0L);

            if (!StringUtils2.isNullOrEmpty(bankName) && bankId > 0L) {
                int pos = findItemIndex("发卡银行");
                items.get(pos).value = bankName;
                model.setCardId(bankId);
                view.onSaveSuccess();
            }

        }
    }

    /**
     * These setters write into the form's slots as they are used by buildItems and submit: number,
     * holder (bankName), limit (alias) and bank name (holderName).
     */
    public void setFullCardNo2(String val) {
        model.setCardNo(val);
    }

    public void setCardHolder2(String val) {
        model.setBankName(val);
    }

    public void setCardLimit2(String val) {
        model.setAlias(val);
    }

    public void setBankName2(String val) {
        model.setHolderName(val);
    }

}
