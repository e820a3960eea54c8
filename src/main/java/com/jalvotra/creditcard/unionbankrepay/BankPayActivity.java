/*
 * Shows a repayment page in a pop-up activity: a positive "ID" extra loads that saved card into a
 * ChooseCardPay view, otherwise a NewUnionPayStep1 view gets the amount, credit number and user
 * name from the intent, and either view becomes rootView.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.os.Bundle;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.uiframe.PopActivity;

public class BankPayActivity extends PopActivity {
	// a positive ID opens the repayment page for a saved card
	int payId ;
	@Override
	protected int getLayoutId() {
		int id;

		if (payId  > 0) {
			id = R.layout.bank_repay;
		} else {
			id = R.layout.bank_pay;
		}

		return id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Read before super.onCreate so payId is already set if the base class asks getLayoutId
		// for the layout during its own creation.
		payId = getIntent().getIntExtra("ID", 0);
		super.onCreate(savedInstanceState);

		
		if (payId  > 0) {
			ChooseCardPay c = (ChooseCardPay) findViewById(R.id.repay);
			CreditCard uuPayDb = CreditCard.getStateById(payId);			
			c.setUnionPayDb(uuPayDb );
			c.setMoney(getIntent().getLongExtra("MONEY", 0));
			rootView = c;
		} else {
			NewUnionPayStep1 c = (NewUnionPayStep1) findViewById(R.id.pay);			
			c.setMoney(getIntent().getLongExtra("MONEY", 0));
			c.setCreditCardNo(getIntent().getStringExtra("CREDIT_NO"));
			c.setName(getIntent().getStringExtra("USER_NAME"));
			rootView = c;
		}
		
	}

}
