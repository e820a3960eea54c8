/*
 * Lets the user set the city of an ICBC credit card before paying. refresh shows payData's city
 * through NewUnionPayStep1.buildCityText; the chooser row opens CityChooser for request code 1,
 * and handleResult stores the returned city in payData and saves it for the card. The next button
 * queues a RepayRequest with card number and city, then opens ReUnionpayCheck in repay mode or
 * NewUnionPayStep2 with the ICBC bank name otherwise. payData must be set by setUnionPayData or
 * setRepayData before refresh runs.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.NetTask;
import com.jalvotra.creditcard.task.RepayRequest;
import com.jalvotra.creditcard.task.TaskManager;
import com.jalvotra.uiframe.BaseView;

public class ICBCChooseCity extends BaseView implements View.OnClickListener {

    private TextView provinceView;
    private CreditCard selectedCard;
    private UnionPayData payData;
    private boolean repayStatus = false;

    public ICBCChooseCity(Context context) {
        this(context, null);
    }

    public ICBCChooseCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends the chosen city of the credit card to the server.
     */
    private void submitCityChoice() {
        AppLogger.log("no:" + payData.getCreditNo(), "city:" + payData.getCity());
        // The task has no callback, so nothing here waits for or reads the server's answer.
        RepayRequest req = new RepayRequest(payData.getCreditNo(), payData.getCity());
        NetTask task = new NetTask(req, null, 1);
        TaskManager.getInstance().addTask(task);

    }

    /**
     * 设置提交给还款请求的信息
     * 
     * @param card
     * @param money(已经进行过单位转换)
     * @param linkedDebitNo
     * @param phone
     */
    public void setRepayData(CreditCard card, long money, String linkedDebitNo,
            String phone) {
        selectedCard = card;
        // A new UnionPayData replaces any set earlier through setUnionPayData; the credit number
        // is taken from the card.
        payData = new UnionPayData();
        payData.setAmount(money);
        payData.setDebitNo(linkedDebitNo);
        payData.setPhone(phone);
        payData.setCreditNo(card.getCreditNo());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.icbc_repay;
    }

    @Override
    protected boolean handleResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Any other result code for request 1 is ignored but still reported as handled by
                // returning true; data is read only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    String extra_city = data.getStringExtra("extra_city");
                    if (payData != null) {
                        payData.setCity(extra_city);
                        // The city is saved against the credit number, so the stored card record
                        // keeps it.
                        CreditCard.saveCreditCity(payData.getCreditNo(), payData.getCity());
                    }
                }
                break;
            default:
                return super.handleResult(requestCode, resultCode, data);
        }
        return true;
    }

    @Override
    protected void initUI() {
        super.initUI();
        provinceView = (TextView) findViewById(R.id.provinceBtn);
        findViewById(R.id.rlChooser).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlChooser:
                // Request code 1 ties the chooser's result to the matching case in handleResult.
                CityChooser new_name = new CityChooser(getContext());
                
                popToForResult(new_name, 1);
                break;
            case R.id.nextBtn:
                submitCityChoice();
                // repayStatus is set by ChooseCardPay.goNext; in that mode the card given to
                // setRepayData is passed on with the payment fields.
                if(repayStatus == true )
                {
                    ReUnionpayCheck uu = new ReUnionpayCheck(getContext());
                    uu.setCheckData(selectedCard, payData.getAmount(), payData.getDebitNo(), payData.getPhone(),payData.getCity());
                    popTo(uu);
                }else
                {
                    NewUnionPayStep2 unionCheck = new NewUnionPayStep2(
                                                                       getContext());
                    unionCheck.setPayData(payData);
                    unionCheck.setBankName(getContext().getString(
                            R.string.ICBC));
                    popTo(unionCheck);
                    
                }
                break;
            case R.id.ivBack:
                performBack();
            default:
                break;
        }
    }

    @Override
    protected void refresh() {
        // payData's city, which handleResult updates, is turned into display text by
        // NewUnionPayStep1.buildCityText.
        String city = payData.getCity();
        StringBuilder adress = NewUnionPayStep1.buildCityText(getContext(), city);
        String t = adress.toString();
        provinceView.setText(t);
    }

    /**
     * @param repayStatus the repayStatus to set
     */
    public void setIsRepayStatue(boolean repayStatus) {
        this.repayStatus = repayStatus;
    }

    public void setUnionPayData(UnionPayData Data) {
        payData = Data;
    }

}
