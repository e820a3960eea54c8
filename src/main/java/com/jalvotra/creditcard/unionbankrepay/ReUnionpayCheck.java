/*
 * Runs the verification page for a repeat repayment. setCheckData must supply the card, amount,
 * debit number, phone and token before the first refresh. refresh then checks and shows masked
 * details and sends the SMS code once. submitCheckCode sends the entered code, the amount and the
 * token to HttpCreditTask. Across view-state restore, payData comes from the bundle and the card
 * is looked up again by its id.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.HttpCreditTask;
import com.jalvotra.creditcard.task.HttpPhoneCheckTask;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.uiframe.BaseView;

/**
 * 再次还款验证页
 */
public class ReUnionpayCheck extends BaseView implements View.OnClickListener {
    private CreditCard creditCard;//creditCard信息
    private UnionPayData payData = new UnionPayData();

    public ReUnionpayCheck(Context context) {
        this(context, null);
    }

    public ReUnionpayCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.re_unionpay_check;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.checkPayBtn).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);

        sendSmsButton = (Button)findViewById(R.id.sendSms);
        sendSmsButton.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.pbBindAnim);
        ((TextView)findViewById(R.id.tvTitleMoney)).getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:  //返回
                performBack();
                break;
            case R.id.checkPayBtn:  //提交验证码
                submitCheckCode();
                break;
            case R.id.sendSms:
                sendSms();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        payData = savedInstanceState.getParcelable("ReUnionpayCheck_data");
        // An id of 0 or less leaves creditCard unchanged.
        int id = savedInstanceState.getInt("ReUnionpayCheck_id");
        if (id > 0) {
            creditCard = CreditCard.getStateById(id);
        }
        super.onRestoreViewState(savedInstanceState);
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        outState.putParcelable("ReUnionpayCheck_data", payData);
        // creditCard must be set here, otherwise getmId fails.
        outState.putInt("ReUnionpayCheck_id", creditCard.getmId());
        super.onSaveViewState(outState);
    }

    /**
     * 校验信息完整性
     */
    private void validateInput() {//信息不能为空
        // Shows the masked details only when the credit number and debit number each have at least
        // 4 characters and the phone has exactly 11. Otherwise it shows the first matching error.
        if (creditCard.getCreditNo() == null || creditCard.getCreditNo().length() < 4) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.errNo17));
        } else if (payData.getDebitNo().length() < 4) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.errNo16));
        } else if (payData.getPhone().length() != 11) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.errNo18));
        } else {
            showMaskedInfo(CommonUtils.formatMoney(payData.getAmount()));
        }
    }

    /**
     * 显示金额及部分隐藏的卡号、手机号
     */
    private void showMaskedInfo(String showMoney) {
        TextView moneyText = (TextView)findViewById(R.id.checkUnionAmount);
        moneyText.setText(getContext().getString(R.string.rmb, showMoney));
        moneyText.getPaint().setFakeBoldText(true);
        TextView creditCartNumText = (TextView)findViewById(R.id.checkCreditNo);
        String creditNo = creditCard.getCreditNo();
        // Shows the first and last four digits with six stars between, so "1234567812345678"
        // becomes "1234******5678".
        creditCartNumText.setText(creditNo.substring(0, 4) + "******" + creditNo.substring(creditNo.length() - 4, creditNo.length()));//creditCard
        TextView debitNoText = (TextView)findViewById(R.id.checkDibetNo);//debitCard
        // Shows the debit card's first four and last three digits around eight stars.
        debitNoText.setText(payData.getDebitNo().substring(0, 4) + "********" + payData.getDebitNo().substring(payData.getDebitNo().length() - 3, payData.getDebitNo().length()));
        TextView runningMessage = (TextView)findViewById(R.id.checkPhoneNo);
        // Shows the phone's first three and last four digits, so "12345678901" becomes
        // "123***8901".
        runningMessage.setText(payData.getPhone().substring(0, 3) + "***" + payData.getPhone().substring(payData.getPhone().length() - 4, payData.getPhone().length()));
    }

    public void setCheckData(CreditCard creditCard, long money, String debitNo, String phone, String verifyToken) {
        this.creditCard = creditCard;
        payData.setAmount(money);
        payData.setDebitNo(debitNo);
        payData.setPhone(phone);
        this.verifyToken = verifyToken;
    }

    /**
     * Makes refresh send the code automatically only once per view instance; later sends need the
     * button.
     */
    private boolean smsSent = false;
    ProgressBar progressBar;
    private String verifyToken;
    Button sendSmsButton;

    private void sendSms() {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.networkSettingMsg));
        } else {
            // Sends the phone and the formatted amount; PhoneCheckCallback receives the result
            // with this view.
            HttpPhoneCheckTask.submit(payData.getPhone(), CommonUtils.formatMoney(payData.getAmount()), new PhoneCheckCallback(this));
        }
    }

    /**
     * 提交验证码到后台
     */
    private void submitCheckCode() {
        // An empty code or no network shows a message and leaves the button clickable. Otherwise
        // the button is disabled and progress is shown until PayCallback gets the button back.
        final View button = findViewById(R.id.checkPayBtn);
        String checkNum = ((EditText)findViewById(R.id.checkNum)).getText().toString();
        if (checkNum.length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.inputVerifyCode));
            return;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.networkSettingMsg));
        } else {
            button.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            //开始支付
            String amount = CommonUtils.formatMoney(payData.getAmount());
            // The card is identified by its getDependid value, not its number. The token from
            // setCheckData travels with the code.
            HttpCreditTask.submit(String.valueOf(creditCard.getDependid()), checkNum, amount, verifyToken, new PayCallback(this, button));
        }
    }

    @Override
    protected void refresh() {
        validateInput();
        if (!smsSent) {
            sendSms();
            smsSent = true;
        }
    }
}
