/*
 * Shows one card's repayment state: a status line, a headline amount, the minimum repayment and an
 * action button, all taken from the card's repayment model. updateCard picks the amount text, its
 * size (35 or 55), its padding and whether tapping the amount opens the net-bank binding dialog.
 * It does this by branching on whether the last bill amount is unknown, zero or less, or positive,
 * and then on the top amount and remaining debt. The action button opens binding, the repay dialog
 * or the bodyguard screen, depending on the model's action. A finished repayment is reported to
 * the OnPayListener. Context is cast to Activity for binding and to BaseFragmentActivity for the
 * repay dialog.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BaseFragmentActivity;
import com.lanrovan.creditcardmgr.vo.CreditCard;

import unnamed.Analytics;
import unnamed.BaseConfirmDialog;
import unnamed.ExtraKeys;
import unnamed.Logger;
import unnamed.OnPayListener;
import unnamed.RepayCallback;
import unnamed.RepayDialog;

public class CardInfoPager extends RelativeLayout implements View.OnClickListener {

	// 账单日期
	private TextView descText;

	// 应还款总额
	private CTextView amountText;
	private TextView minRepayText;
	private TextView actionButton;
	private View rootView;
	private View amountHint;
	private View amountContainer;

	private BaseConfirmDialog bindDialog;
	private RepayDialog repayDialog;
	private CreditCard card;
	private int position;

	Context context;

	OnPayListener payListener;

	public CardInfoPager(Context context) {
		this(context, null);
	}

	public CardInfoPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardInfoPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_card_detail_info, this);
	}

	/**
	 * this(context, null) inflates the layout before initViews looks up the children.
	 */
	public CardInfoPager(CreditCard card, Context context, int cardIndex) {
		this(context, null);
		this.card = card;
		this.position = cardIndex;
		initViews();
	}

	/**
	 * The views are found once, then filled by the same updateCard that callers use later.
	 */
	private void initViews() {
		// the layout is inflated once, by the constructor
		rootView = this;
		descText = (TextView) rootView.findViewById(R.id.bill_day_text);
		amountText = (CTextView) rootView.findViewById(R.id.amount_text);
		amountHint = rootView.findViewById(R.id.amount_arrow_hint);
		amountContainer = rootView.findViewById(R.id.amount_container);
		minRepayText = (TextView) rootView.findViewById(R.id.min_repay_text);
		actionButton = (TextView) rootView.findViewById(R.id.action_button);

		updateCard(this.card, this.position);
	}

	/**
	 * Every branch sets the click listeners explicitly, often to null, so a second call does not
	 * leave a listener from an earlier state.
	 */
	public void updateCard(final CreditCard card, int cardIndex) {

		this.card = card;
		this.position = cardIndex;
		String desc = new String();
		StringBuilder amount = new StringBuilder();
		String action = "";

		// desc
		String flag2 = card.getCardRepayModel().getFlag2();
		// An empty or "未知" (unknown) flag shows nothing, "还款日" (repay day) becomes "今天需还款" (repay
		// today), and any other flag is shown as it is.
		desc = TextUtils.isEmpty(flag2) || TextUtils.equals("未知",flag2) ? "" : TextUtils.equals(
				"还款日", flag2) ? "今天需还款" : flag2;

		// amount
		double lastBillMoney = -999999999.0;
		// -999999999.0 is a sentinel that stays in place when the bill amount is null or cannot be
		// parsed; the next branch treats it as an unknown bill.
		try {
			lastBillMoney = Double.parseDouble(card.getCardRepayModel()
					.getLastBillMoney());
		} catch (NumberFormatException | NullPointerException e) {
		}
		// With an unknown bill, no top amount shows "本期已还清" (paid off). A top amount is shown with
		// the arrow hint, and the container becomes clickable to offer net-bank binding.
		if (lastBillMoney == -999999999.0) {// 账单金额未知

			if (TextUtils.isEmpty(card.getCardRepayModel().getTopAmount())) {

				amount.append("本期已还清");

				amountHint.setVisibility(View.GONE);
				amountContainer.setOnClickListener(null);
				amountText.setTextSize(35);
				amountContainer.setPadding(0, 4, 0, 4);
			} else {

				amount.append(card.getCardRepayModel().getTopAmount());

				amountHint.setVisibility(View.VISIBLE);
				amountContainer.setOnClickListener(this);
				amountText.setTextSize(35);
				amountContainer.setPadding(0, 4, 0, 4);

			}
		} else if (lastBillMoney <= 0) {// 未消费
			// With no spending (bill 0 or less), an empty top amount shows "本期未消费" (nothing
			// spent). Otherwise the top amount is parsed, and text that cannot be parsed counts as
			// 0.
			if (TextUtils.isEmpty(card.getCardRepayModel().getTopAmount())) {
				amount.append("本期未消费");

				amountText.setTextSize(35);
				amountHint.setVisibility(View.GONE);
				amountContainer.setOnClickListener(null);
				amountContainer.setPadding(0, 15, 0, 15);
			} else {
				amount.append(card.getCardRepayModel().getTopAmount());
				Double topAmount;
				try {
					topAmount = Double.parseDouble(card.getCardRepayModel()
							.getTopAmount());
				} catch (Exception e) {
					topAmount = 0.0;
				}

				// A nonzero top amount gets the large 55 size with no padding; zero keeps 35 with
				// extra vertical padding.
				if (topAmount != 0) {
					amountHint.setVisibility(View.GONE);
					amountContainer.setOnClickListener(null);
					amountText.setTextSize(55);
					amountContainer.setPadding(0, 0, 0, 0);
				} else {
					amountText.setTextSize(35);
					amountHint.setVisibility(View.GONE);
					amountContainer.setOnClickListener(null);
					amountContainer.setPadding(0, 15, 0, 15);
				}
			}

		} else {// 有欠款

			// With a positive bill, the top amount is preferred. Without it, the remaining debt is
			// shown.
			if (!TextUtils.isEmpty(card.getCardRepayModel().getTopAmount())) {
				amount.append(card.getCardRepayModel().getTopAmount());
				amountHint.setVisibility(View.GONE);
				amountContainer.setOnClickListener(null);
				amountText.setTextSize(55);
				amountContainer.setPadding(0, 0, 0, 0);
			} else {
				if (TextUtils.isEmpty(card.getCardRepayModel().getTopAmount())) {
					// Only the exact text "0.00" counts as paid off; "0" or "0.0" would be shown
					// as a debt amount.
					if ("0.00".equals(card.getCardRepayModel().getLeftDebt())) {
						amount.append("本期已还清");
						amountHint.setVisibility(View.GONE);
						amountContainer.setOnClickListener(null);
						amountText.setTextSize(35);
						amountContainer.setPadding(0, 15, 0, 15);
					} else {
						amount.append(card.getCardRepayModel().getLeftDebt());
						amountHint.setVisibility(View.GONE);
						amountContainer.setOnClickListener(null);
						amountText.setTextSize(55);
						amountContainer.setPadding(0, 0, 0, 0);
					}
				} else {
					amount.append(card.getCardRepayModel().getTopAmount());
					amountHint.setVisibility(View.GONE);
					amountContainer.setOnClickListener(null);
					amountText.setTextSize(55);
					amountContainer.setPadding(0, 0, 0, 0);
				}

			}
		}

		// action
		if (TextUtils.equals("bind", card.getCardRepayModel()
				.getAction())) {
			action = "绑定网银";
			// context must be an Activity here, or the cast fails when tapped.
			actionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ExtraKeys.bindNetBank((Activity) context,
							card.getBankId(), ExtraKeys.DEFAULT_BIND_SOURCE);
				}
			});
		} else if (TextUtils.equals("repay", card
				.getCardRepayModel().getAction())) {
			action = "立即还款";
			// This view handles the tap; onClick matches action_button and opens the repay dialog.
			actionButton.setOnClickListener(this);
		} else if (TextUtils.equals("bodyguard", card
				.getCardRepayModel().getAction())) {
			action = "信用保镖";
			actionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ExtraKeys.openBodyguard(context);
				}
			});
		} else {
			// Any other action leaves the button with empty text and no listener.
			actionButton.setOnClickListener(null);
		}

		// minRepay
		String minRepay = card.getCardRepayModel().getMinRepayDesc();
		// The minimum repayment line shows only when the remaining debt is not exactly "0.00" and
		// a description exists.
		if (!TextUtils.equals("0.00", card.getCardRepayModel().getLeftDebt())
				&& !TextUtils.isEmpty(card.getCardRepayModel()
						.getMinRepayDesc())) {
			minRepayText.setVisibility(View.VISIBLE);
		} else {
			minRepayText.setVisibility(View.GONE);
		}

		descText.setText(desc);
		amountText.setText(amount);
		minRepayText.setText(card.getCardRepayModel().getMinRepayDesc());
		actionButton.setText(action);
		actionButton.setPadding(20, 10, 20, 10);
	}

	@Override
	public void onClick(View v) {
		// Taps on the amount text, the arrow hint or the amount container all lead to the binding
		// dialog.
		if (v.getId() == R.id.amount_text
				|| v.getId() == R.id.amount_arrow_hint) {
			showBindDialog();
		} else if (v.getId() == R.id.action_button) {
			Analytics.onEvent("MAIN_REPAY");

			showRepayDialog(this.card, this.position);
		} else if (v.getId() == R.id.amount_container) {
			showBindDialog();
		}
	}

	private void showBindDialog() {
		// A new dialog is created only when none is showing, so repeated taps do not stack
		// dialogs.
		if (bindDialog == null || !bindDialog.isShowing()) {
			bindDialog = new BaseConfirmDialog(context, "绑定网银", "绑定网银后可查看本期账单金额", false);
			bindDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// The confirm event is logged with the card id before binding starts.
					Analytics.logEventValue("PAYMENT_BIND_NETBANK",
							card.getId() + "");
					ExtraKeys.bindNetBank(context,
							card.getBankId(), ExtraKeys.DEFAULT_BIND_SOURCE);
				}

				@Override
				public void onCancel() {

				}
			});
			bindDialog.show();
		}
	}

	private void showRepayDialog(final CreditCard card, final int cardIndex) {
		if (repayDialog == null || !repayDialog.isShowing()) {
			// context must be a BaseFragmentActivity for this cast.
			repayDialog = new RepayDialog((BaseFragmentActivity) context, card, cardIndex);
			// Repaying is turned off for entry source 2, a bill day of 0 or an empty repay day;
			// isRepayDisabled below can turn it off for more cases.
			if (card.getEntrySrc() == 2 || card.getCardRepayModel().getBillday() == 0
					|| TextUtils.isEmpty(card.getCardRepayModel().getRepayday())) {
				repayDialog.setRepayEnabled(false);
			}
			repayDialog.setRepayCallback(new RepayCallback() {

				@Override
				public void onRepay(String bankName) {
					ExtraKeys.openRepay(context, card, bankName,
							"MAIN_REPAY_V3", card.getId() + "");
				}
			});
			repayDialog.setRepayResultListener(new RepayDialog.RepayResultListener() {

				@Override
				public void onRepayResult(long cardId) {
					Logger.debug("RepayDialog callback", cardId + "");
					// The result goes to the listener set with setOnPayListener, which the card
					// header uses to notify its own listener.
					payListener.onPay(cardId, cardIndex);
				}
			});

			if (isRepayDisabled(card)) {
				repayDialog.setRepayEnabled(false);
			}
			repayDialog.getWindow().setWindowAnimations(R.style.CreditrepayDailog);
			
			repayDialog.show();
		}
	}

	/**
	 * True for entry source 2 or IS_FROM_EBANK, a bill or repay date that is empty or "未知", or a
	 * status id of -1, 2, 3, 4 or 5.
	 */
	private boolean isRepayDisabled(CreditCard card) {
		return card.getEntrySrc() == 2 || TextUtils.isEmpty(card.getCardRepayModel().getBilldate())
				|| TextUtils.equals(card.getCardRepayModel().getBilldate(), "未知")
				|| TextUtils.equals(card.getCardRepayModel().getRepaydate(), "未知")
				|| TextUtils.isEmpty(card.getCardRepayModel().getRepaydate())
				|| card.getEntrySrc() == CreditCard.IS_FROM_EBANK
				|| card.getCardRepayModel().getStatusId() == -1
				|| card.getCardRepayModel().getStatusId() == 2
				|| card.getCardRepayModel().getStatusId() == 3
				|| card.getCardRepayModel().getStatusId() == 4
				|| card.getCardRepayModel().getStatusId() == 5;
	}

	public void setOnPayListener(OnPayListener payListener) {
		this.payListener = payListener;
	}
}
