/*
 * A card tile that shows one card's bank, number, bill amount and repayment status from a
 * PersonInfo, and offers repay and fetch-bill actions. setInfo inflates the layout once, on the
 * first non-null info, and then calls refresh. refresh picks one of four status branches from the
 * card repay model and ends with updateButtons. A user toggle of the repay checkbox sends the
 * pay-off status to the server through submitPayOffStatus and redraws the tile locally through
 * setRepayed. The repay button opens a RepayDialog, and both its result and the server reply go to
 * the host's RepaySetListener.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BaseFragmentActivity;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.PersonInfo;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.Analytics;
import unnamed.ApiClient2;
import unnamed.ErrorHandler;
import unnamed.ExtraKeys;
import unnamed.IntentHelper;
import unnamed.Logger;
import unnamed.CardClickCallback;
import unnamed.RepayCallback;
import unnamed.RepayDialog;
import unnamed.RepayDialog.RepayResultListener;
import unnamed.RepaySetListener;
import unnamed.StringUtils2;

/**
 * 信用卡卡片框
 */
public class IndexCardLayout extends RelativeLayout implements View.OnClickListener{
    Context context;
    PersonInfo info;
    private TextView bankNameView;
    private TextView cardNoView;
    private TextView billDateView;
    private TextView repayDateView;
    private TextView amountView;
    private TextView dueDateView;
    private TextView listAmountView;
    private CheckBoxText repayCheckBox;
    private View repayButton;
    private View getBillButton;
    private View repaidView;

    private View cardNoRowView;
    private View normalStatusView;
    private View overdueView;
    private TextView overdueCountView;

    /**
     * Set through setOneKeyGetInterface; it may be null, so each use checks it first.
     */
    private CardClickCallback oneKeyGetListener;
    RepaySetListener repaySetListener;
    /**
     * Runs the server call first, then the local redraw. refresh detaches this listener while it
     * calls setChecked, so those calls cannot reach it. refresh attaches it again only when a
     * repay model exists.
     */
    private CheckBoxText.CheckedChangeListener refreshListener = new CheckBoxText.CheckedChangeListener() {
        @Override
        public void onCheckedChanged2(boolean isRepaid) {
            submitPayOffStatus();
            setRepayed(isRepaid);
        }
    };
    /**
     * Kept so that a tap while the dialog is showing does not open a second one.
     */
    private RepayDialog repayDialog;

    public IndexCardLayout(Context context, PersonInfo info) {
        super(context);
        this.context = context;
        setInfo(info);
    }

    /**
     * A null info leaves the tile empty, with no layout and no click handlers. The first non-null
     * info inflates the layout and binds the clicks.
     */
    public void setInfo(PersonInfo info) {
        if (info != null) {
            this.info = info;
            // A null bankNameView marks a layout that is not inflated yet, so later setInfo calls
            // only swap info and refresh.
            if (bankNameView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a non-null root the inflater attaches the layout to this view and returns
                // the root, so the click handler below is on the whole tile.
                View inflaterView = inflater.inflate(R.layout.layout_index_card_item, this);
                bankNameView = (TextView) findViewById(R.id.bankNameView);
                cardNoView = (TextView) findViewById(R.id.cardNoView);
                billDateView = (TextView) findViewById(R.id.billDateView);
                repayDateView = (TextView) findViewById(R.id.repayDateView);
                amountView = (TextView) findViewById(R.id.amountView);
                dueDateView = (TextView) findViewById(R.id.dueDateView);
                listAmountView = (TextView) findViewById(R.id.listAmountView);
                repayCheckBox = (CheckBoxText) findViewById(R.id.repayCheckBox);
                repayButton = findViewById(R.id.repayButton);
                getBillButton = findViewById(R.id.getBillButton);
                repaidView = findViewById(R.id.repaidView);
                overdueView = findViewById(R.id.overdueView);
                overdueCountView = (TextView) findViewById(R.id.overdueCountView);
                normalStatusView = findViewById(R.id.normal_status_view);
                cardNoRowView = findViewById(R.id.card_no_row_view);

                repayButton.setOnClickListener(this);
                getBillButton.setOnClickListener(this);
                // Reads IndexCardLayout.this.info at click time, so the detail screen gets the
                // latest info passed to setInfo. It is started with request code 1003 and position
                // -1.
                inflaterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an Activity can start for a result; with any other context the
                        // click only does nothing.
                        if (context instanceof Activity) {
                            Analytics.onEvent("MAIN_CARD_DETAIL");
                            Intent cardDetailIntent = new Intent().setClassName(context, "com.lanrovan.creditcardmgr.app.activity.CardDetailActivity");
                            cardDetailIntent.putExtra("item_position", -1);
                            cardDetailIntent.putExtra("credit_account", IndexCardLayout.this.info);
                            ((Activity) context).startActivityForResult(cardDetailIntent, 1003);
                        }
                    }
                });
            }
            refresh();
        }
    }

    private void refresh() {
        if (info != null) {
            repayCheckBox.setOnCheckedChangeListener(null);
            String cardBank = info.getBankName();
            String cardNo = info.getCardNo();
            // A blank bank name falls back to a placeholder label. A blank card number hides its
            // row with INVISIBLE, so the row keeps its space.
            if (StringUtils2.isNullOrEmpty((CharSequence) cardBank)) {
                cardBank = "未知银行";
            }
            bankNameView.setText(cardBank);
            if (StringUtils2.isNullOrEmpty((CharSequence) cardNo)) {
                cardNoRowView.setVisibility(INVISIBLE);
            } else {
                cardNoRowView.setVisibility(VISIBLE);
                cardNoView.setText(cardNo);
            }

            // With no repay model, only the bank and number change. Status views and buttons keep
            // their previous state, and the checkbox listener stays detached.
            if (info.getCardRepayModel() != null) {
                String flag2 = info.getCardRepayModel().getFlag2();
                String cardStatus = info.getCardRepayModel().getCardStatus();
                if ("未知".equals(cardStatus)) {
                    listAmountView.setText("缺账单");
                } else {
                    listAmountView.setText(info.getCardRepayModel().getListAmount());
                }
                // Order matters. statusId 11 is tested before the overdue text, so it wins even
                // when cardStatus reads overdue. statusId 10 is reached only for a status that is
                // not overdue.
                if (info.getCardRepayModel().getStatusId() == 11) {
                    normalStatusView.setVisibility(VISIBLE);
                    overdueView.setVisibility(GONE);
                    billDateView.setVisibility(GONE);
                    repayDateView.setVisibility(GONE);
                    dueDateView.setVisibility(GONE);
                    amountView.setTextColor(IntentHelper.getColor(R.color.value_error));
                    amountView.setText(flag2);
                    repayCheckBox.setVisibility(VISIBLE);
                    repayCheckBox.setChecked(true);
                } else if ("已逾期".equals(cardStatus)) {
                    normalStatusView.setVisibility(GONE);
                    overdueView.setVisibility(VISIBLE);
                    if (!StringUtils2.isNullOrEmpty((CharSequence) flag2)) {
                        // Keeps only the digits of flag2 as the overdue count. For example, "x12y"
                        // shows "12".
                        String overdueCount = flag2.replaceAll("\\D", "");
                        overdueCountView.setText(overdueCount);
                    } else {
                        overdueCountView.setText("");
                    }
                    repayCheckBox.setVisibility(VISIBLE);
                    repayCheckBox.setChecked(true);
                } else if (info.getCardRepayModel().getStatusId() == 10) {
                    normalStatusView.setVisibility(VISIBLE);
                    overdueView.setVisibility(GONE);
                    billDateView.setVisibility(GONE);
                    repayDateView.setVisibility(GONE);
                    dueDateView.setVisibility(GONE);
                    amountView.setTextColor(IntentHelper.getColor(R.color.value_positive));
                    amountView.setText("已还至最低");
                    repayCheckBox.setVisibility(GONE);
                    // The checkbox is hidden here, but it is still set checked.
                    repayCheckBox.setChecked(true);
                } else {
                    normalStatusView.setVisibility(VISIBLE);
                    overdueView.setVisibility(GONE);

                    if (!StringUtils2.isNullOrEmpty((CharSequence) flag2)) {
                        // If flag2 has no digits, its first character becomes the repay-type label
                        // and every occurrence of that character is removed to form the amount
                        // ("Xabc" gives "X" and "abc"). Otherwise all digits joined form the bill
                        // date. The amount is flag2 with that joined run removed: "15abc" gives
                        // "15" and "abc", but "1a2" gives "12" and the whole "1a2", since "12"
                        // does not occur in it.
                        String bill = flag2.replaceAll("\\D", "");
                        if (StringUtils2.isNullOrEmpty((CharSequence) bill)) {
                            // substring(0, 1) is safe because flag2 was checked non-empty above.
                            String repayType = flag2.substring(0, 1);
                            dueDateView.setVisibility(VISIBLE);
                            billDateView.setVisibility(GONE);
                            repayDateView.setVisibility(VISIBLE);
                            amountView.setTextColor(IntentHelper.getColor(R.color.value_expense));
                            repayDateView.setText(repayType);
                            amountView.setText(flag2.replace(repayType, ""));
                        } else {
                            billDateView.setVisibility(VISIBLE);
                            billDateView.setText(bill);
                            repayDateView.setVisibility(GONE);
                            amountView.setTextColor(IntentHelper.getColor(R.color.value_expense));
                            amountView.setText(flag2.replace(bill, ""));
                        }
                    } else {
                        // An empty flag2 clears the three texts but leaves their visibility as it
                        // was.
                        billDateView.setText("");
                        repayDateView.setText("");
                        amountView.setText("");
                    }
                    // In the paid-off case the checkbox shows unchecked and the list amount is
                    // forced to 0.00, whatever the model holds.
                    if ("已还清".equals(cardStatus)) { //已还清时显示下一个账单日
                        dueDateView.setText(info.getCardRepayModel().getNextBilldateSecs());
                        repayCheckBox.setVisibility(VISIBLE);
                        repayCheckBox.setChecked(false);
                        listAmountView.setText("0.00");
                        if (StringUtils2.isNullOrEmpty((CharSequence) flag2)) {
                            amountView.setText("");
                        }
                    } else {
                        repayCheckBox.setVisibility(GONE);
                        dueDateView.setText(info.getCardRepayModel().getRepaydateSecs());
                        if (StringUtils2.isNullOrEmpty((CharSequence) flag2)) {
                            amountView.setText("");
                        }
                    }
                }

                // Buttons follow the status text, not statusId, so tiles in the statusId 10 and 11
                // branches still get buttons by their text.
                updateButtons(cardStatus);

                // Attached only after all setChecked calls above.
                repayCheckBox.setOnCheckedChangeListener(refreshListener);
                // Cards from the e-bank source never show the checkbox, whichever branch ran.
                if (info.getEntrySrc() == CreditCard.IS_FROM_EBANK) {
                    repayCheckBox.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Redraws locally after a toggle without waiting for the server. Unchecked gives the paid-off
     * button set with 0.00, which matches how refresh draws a paid-off card. Checked gives the
     * overdue set with "--". Both status panels are hidden either way.
     */
    private void setRepayed(boolean isRepayed) {
        /**
         * 统计
         */
        if (!isRepayed)
            Analytics.onEvent("MAIN_CARD_SET_REPAYED");
        listAmountView.setText(isRepayed ? "--" : "0.00");
        updateButtons(isRepayed ? "已逾期" : "已还清");
        normalStatusView.setVisibility(GONE);
        overdueView.setVisibility(GONE);
    }

    private void updateButtons(String cardStatus) {
        // The repay button is hidden for unknown and paid-off, and get-bill shows only for
        // unknown. Any other text, null included, shows the repay button alone.
        repayButton.setVisibility("未知".equals(cardStatus) || "已还清".equals(cardStatus) ? GONE : VISIBLE);
        getBillButton.setVisibility("未知".equals(cardStatus) ? VISIBLE : GONE);//一键获取按钮可见控制规则
        //仅已还清状态显示repaidView
        repaidView.setVisibility("已还清".equals(cardStatus) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getBillButton:
                Analytics.onEvent("MAIN_CARD_GET_BILL");
                if (info != null) {
                    // A positive entryId sends the card with position -1; otherwise the mail path
                    // is asked for. With no listener, only the analytics event fires.
                    if (info.getEntryId() > 0) {
                        if (oneKeyGetListener != null)
                            oneKeyGetListener.onCardClick(info, -1);
                    } else {
                        if (oneKeyGetListener != null)
                            oneKeyGetListener.onMailClick();
                    }
                }
                break;
            case R.id.repayButton:
                Analytics.onEvent("MAIN_CARD_REPAY");
                showRepayDialog();
                break;
        }
    }

    /**
     * 显示还款设置弹窗
     */
    private void showRepayDialog() {
        // Requires a repay model and no dialog already showing. The cast requires the context to
        // be a BaseFragmentActivity.
        if (info != null && info.getCardRepayModel() != null && (repayDialog == null || !repayDialog.isShowing())) {
            repayDialog = new RepayDialog((BaseFragmentActivity) context, info, -1);

            //卡片来源为2或缺少账单日、还款日时不可还款
            if (info.getEntrySrc() == 2
                    || info.getCardRepayModel().getBillday() == 0
                    || TextUtils.isEmpty(info.getCardRepayModel().getRepayday())) {
                // setRepayEnabled is only called with false in this method, so either this check
                // or isRepayDisabled below can disable repay, and nothing here turns it back on.
                repayDialog.setRepayEnabled(false);
            }
            repayDialog.setRepayCallback(new RepayCallback() {
                @Override
                public void onRepay(String param) {
                    // The card id goes along as a string.
                    ExtraKeys.openRepay(context,info,param,"MAIN_REPAY_V3", info.getId() + "");
                }
            });
            repayDialog.setRepayResultListener(new RepayResultListener() {
                @Override
                public void onRepayResult(long result) {
                    // The dialog result reaches the host with position -1 and true. The server
                    // path in submitPayOffStatus passes the card id with false.
                    Logger.log("RepayDialog callback", result + "");
                    //处理结果
                    if (repaySetListener != null)
                        repaySetListener.onRepaySet(result,-1,true);
                }
            });

            if(isRepayDisabled()){
                repayDialog.setRepayEnabled(false);
            }

            repayDialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
            repayDialog.show();
        }
    }

    /**
     * 不可还款的情况
     */
    private boolean isRepayDisabled() {
        // True for entry source 2 or the e-bank source, a missing or unknown bill or repay date,
        // or statusId -1, 2, 3, 4 or 5. It needs a non-null repay model, which showRepayDialog
        // checks first.
        return info.getEntrySrc() == 2
                || TextUtils.isEmpty(info.getCardRepayModel().getBilldate())
                || TextUtils.equals(info.getCardRepayModel().getBilldate(), "未知")
                || TextUtils.equals(info.getCardRepayModel().getRepaydate(), "未知")
                || TextUtils.isEmpty(info.getCardRepayModel().getRepaydate())
                || info.getEntrySrc() == CreditCard.IS_FROM_EBANK
                || info.getCardRepayModel().getStatusId() == -1
                || info.getCardRepayModel().getStatusId() == 2
                || info.getCardRepayModel().getStatusId() == 3
                || info.getCardRepayModel().getStatusId() == 4
                || info.getCardRepayModel().getStatusId() == 5;
    }

    final void submitPayOffStatus() {
        //提交开关状态到服务器接口
        if (info != null) {
            // Sends 1 when the loaded model's payOffStatus is 1, else 2. The value comes from the
            // model, not from the checkbox. The model is not null-checked here, but the checkbox
            // listener is attached only when a model exists. On error the local redraw from
            // setRepayed is not undone.
            ApiClient2.getInstance(context).updatePayOffStatus(info.getId(), info.getCardRepayModel().getPayOffStatus() != 1 ? 2 : 1, info.getCardRepayModel().getLeftDebt(), new Response.Listener<JsonBoolean>() {
                @Override
                public void onResponse(JsonBoolean data) {
                    if (repaySetListener != null)
                        repaySetListener.onRepaySet(info.getId(), -1, false);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    ErrorHandler.handle(context, error);
                }
            });
        }
    }

    public void setOnRepaySetClick(RepaySetListener repaySetClick) {
        repaySetListener = repaySetClick;
    }

    public PersonInfo getInfo() {
        return info;
    }

    public void setOneKeyGetInterface(CardClickCallback oneKeyGetInterface) {
        oneKeyGetListener = oneKeyGetInterface;
    }
}
