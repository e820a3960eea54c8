/*
 * Edits a card's credit limit, bill day, repay day and comments for the CardEditView that hosts
 * it, reading and writing that view's cardItem. refresh copies cardItem into the fields, and
 * saveForm validates them, writes the values to the SMS record, the BankCard with its CardLimit,
 * or both, and then mirrors them into cardItem. Focus changes on the three numeric fields go to a
 * CreditFocusListener.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalvotra.creditcard.data.CardLimit;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class CardEditCreditView extends BaseView {

	private CardEditView editView;

	private View.OnFocusChangeListener focusListener;

	private EditText limitField;

	private EditText billDayField;

	private EditText repayDayField;

	private EditText commentsField;

	public CardEditCreditView(Context context, CardEditView editView) {
		super(context);
		this.focusListener = new CreditFocusListener(this);
		this.editView = editView;
	}

	/**
	 * Needs cardItem.card to be non-null, which saveForm checks. An existing CardLimit is updated
	 * with update status -1; otherwise a new one is created with status 0, tied to the card's id
	 * and email id. The card's days and comments are then saved with status -1.
	 */
	private void saveCardInfo(int billDay, int repayDay, long limit,
			String comments) {
		CardLimit cardLimit = editView.cardItem.card.getCardLimit();
		if (cardLimit != null) {
			cardLimit.setCreditLimit(limit);
			cardLimit.setUpdateStatus(-1);
			cardLimit.save();
		} else {
			cardLimit = new CardLimit();
			cardLimit.setCreditLimit(limit);
			cardLimit.setUpdateStatus(0);
			cardLimit.setCardId(editView.cardItem.card.getId());
			cardLimit.setEmailId(editView.cardItem.card.getEmailId());
			cardLimit.save();
		}
		editView.cardItem.card.setBillDay(billDay);
		editView.cardItem.card.setRepayDay(repayDay);
		editView.cardItem.card.setComments(comments);
		editView.cardItem.card.setUpdateStatus(-1);
		editView.cardItem.card.save();
	}

	/**
	 * Accepts 1 to 31 with no per-month check, so 31 passes for any month.
	 */
	private boolean isValidDay(int day) {
		return (day > 0) && (day < 32);
	}

	/**
	 * Writes the same values to the SMS record and sets its card type to 0, the type saveForm also
	 * gives cardItem.
	 */
	private void saveUnionCard(int billDay, int repayDay, long limit,
			String comments) {
		editView.cardItem.smsCard.setComments(comments);
		editView.cardItem.smsCard.setCardLimit(limit);
		editView.cardItem.smsCard.setBillDay(billDay);
		editView.cardItem.smsCard.setRepayDay(repayDay);
		editView.cardItem.smsCard.setCardType(0);
		editView.cardItem.smsCard.save();
	}

	/**
	 * Fields are checked in order (limit, bill day, repay day); the first bad one shows a toast
	 * and returns false before anything is saved. When both an SMS record and a BankCard exist,
	 * both are written.
	 */
	protected boolean saveForm() {
		if ((this.editView == null) || (editView.cardItem == null)) {
			return false;
		}
		String valueStr = this.limitField.getEditableText().toString();
		if (CommonUtils.isEmpty(valueStr)) {
			CommonUtils.showToast(getContext(), R.string.invalidMoney);
			return false;
		}
		double value = 0.0D;
		try {
			value = Double.parseDouble(valueStr);
		} catch (NumberFormatException e) {
			CommonUtils.showToast(getContext(), R.string.invalidMoney);
			return false;
		}
		// The limit is stored in hundredths and rounded: "123.45" gives 12345 and "0.129" gives
		// 13. Negative input is accepted here.
		long limit = Math.round(100.0D * value);
		valueStr = this.billDayField.getEditableText().toString();
		int billDay = 0;
		if (CommonUtils.isEmpty(valueStr)) {
			CommonUtils.showToast(getContext(), R.string.invalidDate);
			return false;
		}
		try {
			billDay = Integer.parseInt(valueStr);
			if (!this.isValidDay(billDay)) {
				CommonUtils.showToast(getContext(), R.string.invalidDate);
				return false;
			}
		} catch (NumberFormatException e) {
			CommonUtils.showToast(getContext(), R.string.invalidDate);
			return false;
		}
		valueStr = this.repayDayField.getEditableText().toString();
		if (CommonUtils.isEmpty(valueStr)) {
			CommonUtils.showToast(getContext(), R.string.invalidDate);
			return false;
		}
		int repayDay = 0;
		try {
			repayDay = Integer.parseInt(valueStr);
			if (!isValidDay(repayDay)) {
				CommonUtils.showToast(getContext(), R.string.invalidDate);
				return false;
			}
		} catch (NumberFormatException e) {
			CommonUtils.showToast(getContext(), R.string.invalidDate);
			return false;
		}
		String comments = this.commentsField.getEditableText().toString();
		if (editView.cardItem.smsCard != null) {
			this.saveUnionCard(billDay, repayDay, limit, comments);
		}
		if (editView.cardItem.card != null) {
			this.saveCardInfo(billDay, repayDay, limit, comments);
		}
		// cardItem is updated only after the stores succeed, so the calling view sees the new
		// values when this returns true.
		editView.cardItem.cardType = 0;
		editView.cardItem.billDay = billDay;
		editView.cardItem.repayDay = repayDay;
		editView.cardItem.creditLimit = limit;
		return true;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.card_edit_credit_view;
	}

	@Override
	protected void initUI() {
		super.initUI();
		this.limitField = ((EditText) findViewById(R.id.etCardLimit));
		this.billDayField = ((EditText) findViewById(R.id.etBillDay));
		this.repayDayField = ((EditText) findViewById(R.id.etRepayDay));
		this.commentsField = ((EditText) findViewById(R.id.etComments));
		findViewById(R.id.etRepayDay).setOnFocusChangeListener(
				this.focusListener);
		findViewById(R.id.etBillDay).setOnFocusChangeListener(
				this.focusListener);
		findViewById(R.id.etCardLimit).setOnFocusChangeListener(
				this.focusListener);
	}

	@Override
	protected void refresh() {
		if ((this.editView == null) || (editView.cardItem == null)) {
			return;
		}
		// A negative limit is shown as 0 and also written back to cardItem as 0.
		if (editView.cardItem.creditLimit < 0L) {
			editView.cardItem.creditLimit = 0L;
		}
		this.limitField.setText(CommonUtils.formatMoney(editView.cardItem.creditLimit));
		this.billDayField.setText(String.valueOf(editView.cardItem.billDay));
		this.repayDayField.setText(String.valueOf(editView.cardItem.repayDay));
		String comments = editView.cardItem.getComments2();
		// An empty comment leaves whatever the field already holds.
		if (!CommonUtils.isEmpty(comments)) {
			this.commentsField.setText(comments);
		}
	}
}
