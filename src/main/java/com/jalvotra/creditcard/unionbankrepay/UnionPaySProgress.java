/*
 * Shows the three-step progress of a UnionPay repayment order and lets the user refresh it or
 * leave. refresh picks the order, taking CreditCard.getFirstOrder when step is 0 or 1 and
 * otherwise the order given to setOrderAndStep. It binds that order with bindOrder and then asks
 * the server for its pay state. bindOrder stores the order number that queryPayState sends. The
 * step field is read by refresh, bindOrder and onClick to choose the header icon, what back does
 * and whether the notice dialog opens.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.task.HttpQueryOrderTask;
import com.jalvotra.creditcard.task.HttpUnionPayStateTask;
import com.jalvotra.creditcard.task.OrderCallback;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.uiframe.BaseView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnionPaySProgress extends BaseView implements View.OnClickListener {

    /**
     * Screen stage, set by setOrderAndStep or switchStep: 0 and 1 show the finish icon instead of
     * back, 0 makes back close the Activity, and 1 makes refresh open the notice dialog.
     */
    private int step = 0;

    String orderNo;
    ProgressBar bindProgressBar;

    CreditCard order;
    /**
     * One callback instance, built with this view, is reused by every queryOrder call.
     */
    OrderCallback queryCallback = new QueryOrderCallback(this);

    public UnionPaySProgress(Context context) {
        super(context);
    }

    /**
     * Without a network it only shows a message and leaves the spinner as it was; otherwise it
     * shows the spinner and submits orderNo, null if no order was ever bound, with a new
     * PayStateCallback tied to this view.
     */
    private void queryPayState() {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.networkSettingMsg));
            return;
        }
        bindProgressBar = (ProgressBar) findViewById(R.id.pbBindAnim);
        bindProgressBar.setVisibility(View.VISIBLE);
        HttpUnionPayStateTask.submit(orderNo, new PayStateCallback(this));
    }

    /**
     * Besides filling the step texts and icons, it records the order number that later pay-state
     * queries use.
     */
    void bindOrder(CreditCard newOrder) {
        if (step == 0 || step == 1) {
            findViewById(R.id.ivBack).setVisibility(View.GONE); // 不显示返回键
            findViewById(R.id.ivFinish).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
            findViewById(R.id.ivFinish).setVisibility(View.GONE);
            if (step == 1) {
                showStepOneDone();
            } else{
                bindStepOne(newOrder);
            }
        }
        orderNo = newOrder.getOrder();
        long time = newOrder.getTime();
        TextView statetext1 = (TextView) findViewById(R.id.datetextStep1);
        // Order times are in seconds and Date needs milliseconds, so a getTime of 90 becomes 90000
        // ms, shown in the device's default time zone as month-day hour:minute.
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        statetext1.setText(format.format(date));
        ImageView finish2 = (ImageView) findViewById(R.id.ic_finish2);
        ImageView finish3 = (ImageView) findViewById(R.id.ic_finish3);
        int state = newOrder.getState();
        TextView statetext3 = (TextView) findViewById(R.id.datetextStep3);
        // State 2 shows the debitPayFail text with step two marked ok and step three failed; state
        // 0 shows debitPayIng and hides the completion time; any other value is shown as success.
        if (state == 2) {
            TextView finaltv = (TextView) findViewById(R.id.finalProgressDes);
            finaltv.setText(getContext().getString(R.string.debitPayFail));
            finish3.setImageDrawable(getResources()
                    .getDrawable(R.drawable.bg_progress_fail));
            finish2.setImageDrawable(getResources().getDrawable(
                    R.drawable.bg_progress_ok));
            long completiontime = newOrder.getCompletiontime();
            statetext3.setText(format.format(new Date(completiontime * 1000)));
            statetext3.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            TextView finaltv = (TextView) findViewById(R.id.finalProgressDes);
            finaltv.setText(getContext().getString(R.string.debitPayIng));
            statetext3.setVisibility(View.GONE);
        } else {
            TextView finaltv = (TextView) findViewById(R.id.finalProgressDes);
            finaltv.setText(getContext().getString(R.string.debitPaySuccess));
            finish2.setImageDrawable(getResources().getDrawable(
                    R.drawable.bg_progress_ok));
            finish3.setImageDrawable(getResources().getDrawable(
                    R.drawable.bg_progress_finish));
            long completiontime = newOrder.getCompletiontime();
            statetext3.setText(format.format(new Date(completiontime * 1000)));
            statetext3.setVisibility(View.VISIBLE);
        }
        setStepTwoDes(newOrder.getStateDes());
    }

    private void resetSteps() {
    }

    private void bindStepOne(CreditCard oldOrder) {
    }

    private void showStepOneDone() {
    }

    private void queryOrder() {
        HttpQueryOrderTask.submit(CreditCard.getNewOrder(), queryCallback);
    }

    private void showNoticeDialog() {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.noticeTitle));
        int qwf = R.string.unionFirstFinishDes2;
        builder.setMessage(context.getResources().getString(qwf));
        builder.setPositiveButton(context.getResources().getString(R.string.yButton),
                new NoticeConfirmListener(this));
        builder.show();
    }

    /**
     * An empty des, or the one literal tested first, shows unionPhoneCheck. Otherwise des is split
     * on ':': with exactly two parts the second is shown, or unionPhoneCheck if it equals
     * unionProgressPrompt1, and any other count shows des whole. "a:b" shows "b", while "a:"
     * splits to one part, since split drops trailing empty strings, and shows "a:". des must not
     * be null, as split is called on it.
     */
    private void setStepTwoDes(String des) {
        TextView finaltv = (TextView) findViewById(R.id.secendProgressDes);
        if (!"".equals(des)) {
            if ("ror.:".equals(des)) {
                finaltv.setText(getContext().getString(R.string.unionPhoneCheck));
            } else {
                String[] progressDesDate = des.split(":");
                if (progressDesDate.length == 2) {
                    if (getContext().getString(R.string.unionProgressPrompt1)
                            .equals(progressDesDate[1])) {
                        finaltv.setText(getContext().getString(
                                R.string.unionPhoneCheck));
                    } else {
                        finaltv.setText(progressDesDate[1]);
                    }
                } else {
                    finaltv.setText(des);
                }
            }
        } else {
            finaltv.setText(getContext().getString(R.string.unionPhoneCheck));
        }
    }

    /**
     * Starts a query for the newest order, then stores the step; nothing is rebound until refresh
     * runs.
     */
    public void switchStep(int step) {
        queryOrder();
        this.step = step;
    }

    /**
     * Only stores both values for the next refresh, which replaces order with getFirstOrder when
     * step is 0 or 1.
     */
    public void setOrderAndStep(CreditCard order, int step) {
        this.step = step;
        this.order = order;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.unionpay_progress;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivFinish).setOnClickListener(this);
        findViewById(R.id.refreshPayProgress).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        // Neutral icons for steps two and three until bindOrder sets ok, fail or finish ones.
        ImageView finish3 = (ImageView) findViewById(R.id.ic_finish3);
        finish3.setImageDrawable(getResources().getDrawable(R.drawable.union_check_03));
        ImageView finish2 = (ImageView) findViewById(R.id.ic_finish2);
        finish2.setImageDrawable(getResources().getDrawable(R.drawable.union_check_02));
        // 标题加粗
        TextView tvTipText = (TextView) findViewById(R.id.tvTitilePrompt);
        tvTipText.getPaint().setFakeBoldText(true); // 加粗
    }

    @Override
    public void onClick(View v) {
        // Both finish paths cast the context, so this view must be hosted directly in an Activity.
        switch (v.getId()) {
        case R.id.ivFinish:
            ((Activity)getContext()).finish();
            break;
        case R.id.ivBack:
            if (step == 0) {
                ((Activity) getContext()).finish();
            } else {
                // At any step other than 0, back goes through the inherited performBack.
                performBack();
            }
            break;
        case R.id.refreshPayProgress:
            // Refresh only re-queries the pay state; the order shown is not rebound here.
            queryPayState();
            resetSteps();
            break;
        default:
            break;
        }
    }

    @Override
    protected void refresh() {
        if (step == 1) {
            showNoticeDialog();
        }
        if (step == 0 || step == 1) {
            order = CreditCard.getFirstOrder();
        }
        if (order != null) {
            bindOrder(order);
        }
        queryPayState();
        resetSteps();
    }
}
