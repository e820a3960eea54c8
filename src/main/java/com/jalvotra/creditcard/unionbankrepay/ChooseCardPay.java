/*
 * Lets the user repay a saved credit card from a linked debit card. refresh fills the amount field
 * and card list from saved cards matching payCard's credit number and copies debit number, phone,
 * city and credit number from the first match. The check button disables itself and runs
 * submitAmount, which validates the amount and calls submitCityAndCheck: with a city it queues a
 * repay request and opens ReUnionpayCheck, without one it starts a card query handled by
 * DebitTaskCallback. handleResult stores a returned city on the selected card.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.CardQueryRequest;
import com.jalvotra.creditcard.task.NetTask;
import com.jalvotra.creditcard.task.RepayRequest;
import com.jalvotra.creditcard.task.TaskManager;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;

public class ChooseCardPay extends BaseView implements View.OnClickListener {
	
	private long money;
	private String city;
	private CreditCard selectedCard;
	CreditCard payCard;
	String debitNo;
	String phone;
	private String creditNo;
	TextView cardLabel;
	private ListView cardList;
	View progressView;
	NetTask netTask;

	public ChooseCardPay(Context context) {
		super(context);
	}
	
	public ChooseCardPay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds the label of a card from its bank and the last three digits of its debit number.
	 * 
	 * @param card
	 * @return the label, or null if the debit number is too short
	 */
	private String buildCardLabel(CreditCard card){
		// Example: debit number "6222001234" keeps "234", giving the bank name, then the debitNo2
		// text, then "234".
		String d = card.getDebitNo();
		String label = null;
		if (d != null && d.length() >= 3) {
			d = d.substring(d.length() - 3, d.length());
			label = card.getBankD() + getContext().getString(R.string.debitNo2) + d;
		}
		return label;
	}

	private void setCardListVisible(boolean flag){
		int vi = flag ? View.VISIBLE : View.GONE;
		cardList.setVisibility(vi);
	}
	
	/**
	 * 
	 * @param flag true to choose the city first, false to go straight to the check page
	 */
	final void goNext(boolean flag){
		// Re-enables the check button that onClick disabled, so it works again when the user comes
		// back to this page.
		findViewById(R.id.checkPayBtn).setClickable(true);
		if (flag){
			// In repay mode the city page gets the payment details and, on its next button, opens
			// ReUnionpayCheck instead of the new-card flow.
			ICBCChooseCity icbcCity = new ICBCChooseCity(getContext());
			UnionPayData data = new UnionPayData();
			data.setCity(city);
			data.setCreditNo(creditNo);
			icbcCity.setUnionPayData(data);
			icbcCity.setIsRepayStatue(true);
			icbcCity.setRepayData(payCard, money, debitNo, phone);
			popTo(icbcCity);
		} else {
			ReUnionpayCheck uu = new ReUnionpayCheck(getContext());
			uu.setCheckData(payCard, money, debitNo, phone,city);
			popTo(uu);
		}
	}
	
	private void submitCityAndCheck(){
		// Only a missing or empty city starts the card query. No check page is opened on that path.
		if (city == null || "".equals(city)) {
			AppLogger.log("ChooseCardPay", "city is empty");
			queryCityList();
		} else {
			// The repay request is queued with no callback and the check page opens at once,
			// without waiting for a reply.
			RepayRequest req = new RepayRequest(payCard.getCreditNo(), city);
			NetTask task = new NetTask(req, null, 1);
			TaskManager.getInstance().addTask(task);
			ReUnionpayCheck uu = new ReUnionpayCheck(getContext());
			uu.setCheckData(payCard, money, debitNo, phone,city);
			popTo(uu);
		}
	}

	private void queryCityList(){
		// netTask keeps the query task; unlike the repay request it carries a DebitTaskCallback
		// that is given this view.
		progressView.setVisibility(View.VISIBLE);
		CardQueryRequest cardReq = new CardQueryRequest(creditNo);
		netTask = new NetTask(cardReq, new DebitTaskCallback(this), 0);
		TaskManager.getInstance().addTask(netTask);
	}
	
	public void submitAmount() {
		EditText amount = (EditText) findViewById(R.id.repayment_amount);
        String m = amount.getText().toString();
        // Every rejection below re-enables the check button, because onClick disabled it before
        // calling this method.
        if (m.length() <= 0) {
            AppLogger.getToast().show(getContext().getString(R.string.editAmountPrompt));
            findViewById(R.id.checkPayBtn).setClickable(true);
            return;
        } else {
            long a = 0;
            try {
                // Text that is not a number, such as "12a", makes parseDouble throw and is
                // rejected by the catch.
                double db = Double.parseDouble(m);
                // The decimal input is converted by parseMoney. The 100 limit applies to the
                // converted value, not to the typed text.
                a = CommonUtils.parseMoney(db);
            } catch (Exception e) {
                AppLogger.getToast().show(getContext().getString(R.string.editAmountPrompt));
                findViewById(R.id.checkPayBtn).setClickable(true);
                return;
            }
            if (a < 100) {

                AppLogger.getToast().show(getContext().getString(R.string.editAmountPrompt));
                findViewById(R.id.checkPayBtn).setClickable(true);
                return;
            } else {
                money = a;
                startPayment();
            }
        }

	}
	
	public void startPayment() {

		submitCityAndCheck();

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.re_unionpay_choosecard;
	}

	@Override
	protected boolean handleResult(int requestCode, int resultCode, Intent data) {
		// Without result data the result is reported as unhandled and super is not called.
		if (data == null) {
			return false;
		}
		// The city is overwritten even when the extra is missing, and it is saved to selectedCard
		// only if refresh found a matching card.
		city = data.getStringExtra("extra_city");
	
		if(null != selectedCard){
			selectedCard.setCreditCity(city);
			selectedCard.save();
		}
		return super.handleResult(requestCode, resultCode, data);
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(R.id.checkPayBtn).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.llChoosrCard).setOnClickListener(this);
		cardList = (ListView) findViewById(R.id.lvCard);
		cardLabel = (TextView) findViewById(R.id.textView1);
		progressView = findViewById(R.id.pbBindAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkPayBtn:
			// Disabled before validation so repeated taps cannot start several payments; the
			// rejection paths in submitAmount, and goNext, re-enable it.
			v.setClickable(false);
			submitAmount();
			break;
		case R.id.ivBack:
			performBack();
			break;
		case R.id.llChoosrCard:
			// Any state other than GONE, including INVISIBLE, hides the list; GONE shows it.
			boolean v2 = cardList.getVisibility() == View.GONE ? true : false;
			setCardListVisible(v2);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void refresh() {
		if (money != 0) {
			EditText t = (EditText) findViewById(R.id.repayment_amount);
			t.setText(CommonUtils.formatMoney(money));
		}
		// Cards are looked up by payCard's credit number, so setUnionPayDb must have run; if none
		// match, selectedCard, debitNo, phone, city and creditNo keep their earlier values.
		ArrayList<CreditCard> list = CreditCard.getUnionListByDefendid(payCard.getCreditNo());
		if (list != null && list.size() >= 1) {
			selectedCard = list.get(0);
			CardListAdapter cAdapter = new CardListAdapter(this,getContext(), list);
			cardList.setAdapter(cAdapter);
			cardLabel.setText(buildCardLabel(selectedCard));

			// These fields feed the payment pages: submitCityAndCheck and goNext pass debitNo,
			// phone and city on, and queryCityList sends creditNo.
			debitNo = selectedCard.getDebitNo();
			phone = selectedCard.getPhone();
            city = selectedCard.getCreditCity();
			
			creditNo = selectedCard.getCreditNo();
		}
	}

	/**
	 * @param money the money to set
	 */
	public void setMoney(long money) {
		this.money = money;
	}

	/**
	 * @param payDb the payDb to set
	 */
	public void setUnionPayDb(CreditCard payDb) {
		this.payCard = payDb;
	}
	

}
