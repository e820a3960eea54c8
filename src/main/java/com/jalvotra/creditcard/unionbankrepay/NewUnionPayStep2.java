/*
 * Runs the second repayment step, which collects the cardholder name, an 18-character ID number
 * and an 11-character phone number. It also requires the terms box to be checked. The caller
 * supplies the shared payData and the bank name before the view is shown. refresh prefills the
 * name, and a successful validateInput passes the same payData on to FirstUnionPayCheck. payData
 * is kept across view-state save and restore; bankName is not.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.uiframe.BaseView;

/**
 * 银联快捷支付step2
 */
public class NewUnionPayStep2 extends BaseView implements View.OnClickListener {
    private UnionPayData payData;
    private String bankName;

    public NewUnionPayStep2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_unionpay_step2;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.unionClause).setOnClickListener(this);
        findViewById(R.id.union_phone_no).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:  //返回
                performBack();
                break;
            case R.id.nextBtn:  //下一步
                com.lotuseed.android.b.a("repayment_start_type2");

                //检验输入是否合法
                validateInput();
                break;
            case R.id.union_phone_no:
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
            case R.id.unionClause:
                popTo(new UnionRegulation(getContext()));//新开页面
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        payData = savedInstanceState.getParcelable("NewUnionPayStep2_data");
        super.onRestoreViewState(savedInstanceState);
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        outState.putParcelable("NewUnionPayStep2_data", payData);
        super.onSaveViewState(outState);
    }

    /**
     * 检验user信息是否合法
     */
    private void validateInput() {
        // Checks run in order: terms, non-empty name, ID length and checksum, then phone length.
        // Only the length of the phone is checked. The first failure shows a prompt and stops.
        if (!((CheckBox)findViewById(R.id.cb_agree_terms)).isChecked()) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.unionRegulationPrompt));
            return;
        }
        payData.setName(((EditText)findViewById(R.id.union_user_name)).getText().toString());
        if (payData.getName().length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editNamePrompt));
            return;
        }

        payData.setIdCard(((EditText)findViewById(R.id.union_id_card)).getText().toString());
        if (payData.getIdCard().length() != 18) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editIdCardPrompt));
            return;
        }
        if (!isValidIdCard(payData.getIdCard())) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editIdCardPrompt));
            return;
        }
        payData.setPhone(((EditText)findViewById(R.id.union_phone_no)).getText().toString());
        if (payData.getPhone().length() != 11) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editPhonePrompt));
            return;
        } else {
            goToCheck();
        }
    }

    /**
     * 验证身份证号码是否合法
     */
    private boolean isValidIdCard(String ic) {

        // Requires at least 18 characters, which validateInput guarantees. The first 17 digits are
        // weighted and summed, and the sum mod 11 indexes the check-character table. For seventeen
        // '1' digits the weights sum to 100, 100 % 11 = 1, and the required last character is '0'.
        // Only an upper-case 'X' matches that check value.
        boolean result = false;
        // 身份证的最后一位是校验位，
        // 因此可以根据前17位号码位和最后一位校验位进行校验
        int[] Wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (ic.charAt(i) - '0') * Wi[i];
        }
        if (checkCodes[sum % 11] == ic.charAt(17)) {
            result = true;
        }
        return result;
    }

    /**
     * 用户名
     */
    private void fillUserName() {
        ((EditText)findViewById(R.id.union_user_name)).setText(getName());
    }

    /**
     * Builds a card label from the bank name and the last four digits. It returns "" when payData
     * is missing or the number has fewer than 4 characters.
     */
    private String getCreditDes() {
        String cardName = "";
        if (payData != null && payData.getCreditNo() != null && payData.getCreditNo().length() >= 4) {
            int length = payData.getCreditNo().length();
            String credit = payData.getCreditNo().substring(length - 4, length);
            cardName = CreditCard.getCreditCardName(bankName, credit);
        }
        return cardName;
    }

    /**
     * Uses the stored name when it is non-empty and falls back to the card label otherwise. It
     * returns "" when payData or the name is null.
     */
    private String getName() {
        String result = "";
        if (payData != null && payData.getName() != null) {
            result = payData.getName();
            if (result.equals("")) {
                result = getCreditDes();
            }
        }
        return result;
    }

    public void goToCheck() {
        if (payData != null) {
            FirstUnionPayCheck check = new FirstUnionPayCheck(getContext());
            check.setPayData(payData);
            popTo(check);
        }
    }

    @Override
    protected void refresh() {
        fillUserName();
    }

    /**
     * Stores the caller's object itself, so edits here are visible to the previous step.
     */
    public void setPayData(UnionPayData data) {
        payData = data;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
