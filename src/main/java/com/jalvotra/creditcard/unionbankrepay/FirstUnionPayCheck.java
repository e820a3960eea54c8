/*
 * Confirmation page for a new union payment: refresh shows the amount, spaced card numbers, name,
 * ID number and phone from payData, and the check button submits payData through HttpCreditTask.
 * PayCheckCallback receives this view and the pressed button. payData is set by setPayData and
 * kept across view state saving as a Parcelable under one key.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.HttpCreditTask;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.uiframe.BaseView;

public class FirstUnionPayCheck extends BaseView implements View.OnClickListener {

    private UnionPayData payData;
    ProgressBar progressBar;

    public FirstUnionPayCheck(Context context) {
        super(context);
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.new_unionpay_check;
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.checkPayBtn).setOnClickListener(this);
	}

	
    /**
     * @param data
     *            the data to set
     */
    public void setPayData(UnionPayData data) {
        this.payData = data;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			performBack();
			break;
		case R.id.checkPayBtn:
		    // Disabled first so repeated taps cannot submit twice; it is re-enabled here only when
		    // no network is available, otherwise the button stays disabled and is handed to the
		    // callback.
		    v.setClickable(false);
		    if(!NetworkUtils.isNetworkAvailable()){
		        AppLogger.getToast().show(getContext().getString(R.string.networkSettingMsg));
		        v.setClickable(true);
		        return;
		    }
		    // progressBar is assigned in refresh, so refresh must have run with payData set.
		    progressBar.setVisibility(View.VISIBLE);
		    HttpCreditTask.submit(payData, new PayCheckCallback(this, v));
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Inserts a space after each of the first four groups of four characters.
	 */
	private String formatCardNo(String s) {
        // Null or empty input gives "". Example: "1234567890" becomes "1234 5678 90", and
        // "1234567890123456789" becomes "1234 5678 9012 3456 789".
        String r = "";
        if (s != null && s.length() > 0) {
            int sitern = s.length();
            int i = 0;
            char cn;
            for (i = 0; i < sitern; i++) {
                cn = s.charAt(i);
                r = r + cn;
                switch (i) {
                case 3:
                    r = r + ' ';
                    break;
                case 7:
                    r = r + ' ';
                    break;
                case 11:
                    r = r + ' ';
                    break;
                case 15:
                    r = r + ' ';
                    break;
                default:
                	break;
                }

            }
        }
        return r;
    }

	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		// payData is restored before super so it is set before the base class goes on with its own
		// restore work.
		payData = savedInstanceState.getParcelable("FirstUnionPayCheck_data");
		super.onRestoreViewState(savedInstanceState);
	}

	@Override
	protected void onSaveViewState(Bundle outState) {
		// Same key as onRestoreViewState; the two must match for payData to survive.
		outState.putParcelable("FirstUnionPayCheck_data", payData);
		super.onSaveViewState(outState);
	}

	@Override
	protected void refresh() {
		// With no payData nothing is filled in and the progress bar is not looked up.
		if(payData == null){
			return;
		}
        TextView tvTitleNo = (TextView) findViewById(R.id.tvTitleMoney);
        tvTitleNo.getPaint().setFakeBoldText(true);
        
        // The amount is formatted by formatMoney and inserted into the rmb string resource as its
        // format argument.
        String yuan = getContext().getString(R.string.rmb, CommonUtils.formatMoney(payData.getAmount()));
        
        TextView tvMoney = (TextView) findViewById(R.id.checkUnionAmount);
        tvMoney.setText(yuan);
        tvMoney.getPaint().setFakeBoldText(true);

        TextView tvCreditNo = (TextView) findViewById(R.id.checkCreditNo);
        tvCreditNo.setText(formatCardNo(payData.getCreditNo()));

        TextView tvDebitNo = (TextView) findViewById(R.id.checkDibetNo);
        tvDebitNo.setText(formatCardNo(payData.getDebitNo()));

        TextView tvName = (TextView) findViewById(R.id.checkUserName);
        tvName.setText(payData.getName());

        TextView tvIdNo = (TextView) findViewById(R.id.checkIdNo);
        tvIdNo.setText(payData.getIdCard());

        TextView tvPhone = (TextView) findViewById(R.id.checkPhoneNo);
        tvPhone.setText(payData.getPhone());
        progressBar = (ProgressBar)findViewById(R.id.pbBindAnim);


	}
}
