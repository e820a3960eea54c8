/*
 * Provides the debit-card panel that CardEditView places in its tab container, and works directly
 * on the parent's shared cardItem. refresh copies the stored balance and comments from
 * cardItem.smsCard into the two text fields. saveDebitCard reads them back, converts the balance
 * to hundredths, saves smsCard as type 1 and copies the same values onto the in-memory card item.
 * initUI must run before either method, because it is what looks up both fields.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class CardEditDebitView extends BaseView {

    /**
     * Parent whose cardItem both refresh and saveDebitCard read and write; if it is null, refresh
     * does nothing and saving returns false.
     */
    private CardEditView cardEditView;

    private EditText balanceEdit;

    private EditText commentsEdit;

    private View.OnFocusChangeListener focusListener = new DebitFocusListener(this);

    public CardEditDebitView(Context context, CardEditView cardEditView) {
        super(context);

        this.cardEditView = cardEditView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.card_edit_debit_view;
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.balanceEdit = (EditText) this.findViewById(R.id.etBalance);
        this.commentsEdit = (EditText) this.findViewById(R.id.etComments);

        this.findViewById(R.id.etBalance).setOnFocusChangeListener(focusListener);
    }

    @Override
    protected void refresh() {
        // Stops when any link in the chain is missing, leaving the fields as they were.
        if (cardEditView == null || cardEditView.cardItem == null || cardEditView.cardItem.smsCard == null) {
            return;
        }

        balanceEdit.setText(CommonUtils.formatMoney(cardEditView.cardItem.smsCard.getCardBalance()));

        String cm = cardEditView.cardItem.getComments2();
        // An empty stored comment does not overwrite whatever is already in the field.
        if (!CommonUtils.isEmpty(cm)) {
            commentsEdit.setText(cm);
        }
    }

    /**
     * Returns true only after smsCard has been saved and the card item updated;
     * CardEditView.saveEdit relies on this result to decide whether to leave the screen.
     */
    protected boolean saveDebitCard() {
        if (cardEditView == null || cardEditView.cardItem == null || cardEditView.cardItem.smsCard == null) {
            return false;
        }

        String amount = balanceEdit.getEditableText().toString();
        // Empty input is rejected before parsing; anything Double.parseDouble refuses takes the
        // catch branch with the same toast.
        if (CommonUtils.isEmpty(amount)) {
            CommonUtils.showToast(this.getContext(), R.string.invalidMoney);

            return false;
        } else {
            long am;
            try {
                double ad = Double.parseDouble(amount);
                // Input is in whole currency units and stored in hundredths, rounded to a whole
                // number of fen: "12.5" becomes 1250, "1.15" becomes 115 and "-3" becomes -300.
                am = Math.round(ad * 100);
            } catch (NumberFormatException e) {
                CommonUtils.showToast(this.getContext(), R.string.invalidMoney);

                return false;
            }

            // smsCard balance
            cardEditView.cardItem.smsCard.setCardBalance(am);
            String cm = commentsEdit.getEditableText().toString();
            cardEditView.cardItem.smsCard.setComments(cm);
            // Type 1 is set on both the stored record and the in-memory item, so they stay in
            // agreement.
            cardEditView.cardItem.smsCard.setCardType(1);
            cardEditView.cardItem.smsCard.save();

            // card item data
            cardEditView.cardItem.cardType = 1;
            // Mirrors the saved balance so the item matches the record without reloading it.
            cardEditView.cardItem.cardBalance = am;

            return true;
        }
    }
}
