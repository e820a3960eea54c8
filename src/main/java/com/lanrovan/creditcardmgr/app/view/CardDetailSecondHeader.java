/*
 * A header that fills one inflated layout either from a credit card detail or from a loan account.
 * Each setHeaderData overload stores its source and calls updateViews. updateViews uses the card
 * detail whenever one is set, so the loan branch runs only while no card detail has been stored.
 * Neither field is ever cleared. When a card value is missing, a "set" prompt is shown in its
 * place. Tapping a prompt sends an action id string to the HeaderActionListener.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.DABTextView;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.LoanAccount;

import unnamed.CardDetailFormatter;
import unnamed.DateUtils;
import unnamed.StringUtils2;

public class CardDetailSecondHeader extends LinearLayout {

    private CreditCardDetail cardDetail;
    private LayoutInflater inflater;
    /**
     * Receives "show_limit", "show_repayday" or "show_billday" from the three prompts. The click
     * handlers call it directly, so setOnClick must run before any prompt can be tapped.
     */
    private HeaderActionListener clickListener;
    private CardDetailFormatter dataHelper;
    private TextView moneyText;
    private TextView repayLimitText;
    private DABTextView leftTopText;
    private TextView leftBottomText1;
    private TextView leftBottomText2;
    private TextView rightTopText;
    private TextView rightBottomText1;
    private TextView rightBottomText2;
    private TextView leftTopTitle;
    private TextView rightTopTitle;
    private TextView leftText1;
    private TextView leftText2;
    private TextView rightText1;
    private TextView setLimitText;
    private TextView setRepayDayText;
    private TextView setBillDayText;
    /**
     * Used only when cardDetail is null, because updateViews checks the card detail first.
     */
    private LoanAccount.LoanAccountBean loanAccount;


    public CardDetailSecondHeader(Context context) {
        this(context, null);
    }

    public CardDetailSecondHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDetailSecondHeader(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view itself, so the findViewById lookups below only
        // resolve after this call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_card_detail_second, this);
        dataHelper = new CardDetailFormatter();
        leftTopText = (DABTextView) findViewById(R.id.leftTopTv);
        moneyText = (TextView) findViewById(R.id.txtMoneyTv);
        leftBottomText1 = (TextView) findViewById(R.id.leftBottomTv1);
        rightBottomText1 = (TextView) findViewById(R.id.rightBottomTv1);
        rightTopText = (TextView) findViewById(R.id.rightTopTv);
        rightBottomText2 = (TextView) findViewById(R.id.rightBottomTv2);
        repayLimitText = (TextView) findViewById(R.id.repay_limit);
        setLimitText = (TextView) findViewById(R.id.second_header_set_limit);
        leftBottomText2 = (TextView) findViewById(R.id.leftBottomTv2);
        leftTopTitle = (TextView) findViewById(R.id.leftTopTitleTv);
        rightTopTitle = (TextView) findViewById(R.id.rightTopTitleTv);
        leftText1 = (TextView) findViewById(R.id.leftTv1);
        leftText2 = (TextView) findViewById(R.id.leftTv2);
        rightText1 = (TextView) findViewById(R.id.rightTv1);


        // Each prompt only reports its action id. Showing and hiding the prompts is decided in
        // updateViews.
        setLimitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAction("show_limit");
            }
        });
        setRepayDayText = (TextView) findViewById(R.id.second_header_set_repayday);
        setRepayDayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAction("show_repayday");
            }
        });
        setBillDayText = (TextView) findViewById(R.id.second_header_set_billday);
        setBillDayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAction("show_billday");
            }
        });


    }


    public HeaderActionListener getOnClick() {
        return clickListener;
    }

    public void setOnClick(HeaderActionListener onClick) {
        clickListener = onClick;
    }

    /**
     * 更新header数据
     */
    public void setHeaderData(CreditCardDetail cardDetail) {
        this.cardDetail = cardDetail;
        updateViews();
    }


    public void setHeaderData(LoanAccount.LoanAccountBean loanAccount) {
        this.loanAccount = loanAccount;
        updateViews();
    }


    /**
     * Does nothing until one of the setHeaderData overloads has stored a source. After that it can
     * be called again to redraw from the same objects.
     */
    public void updateViews() {
        if (cardDetail == null && loanAccount == null) {
            return;
        }
        if (cardDetail != null) {
            String unRepayMoney = dataHelper.getRepayAmountText(cardDetail);
            // Text containing Chinese characters goes to the plain moneyText. Any other text goes
            // to the DABTextView. Exactly one of the two is left visible.
            if (dataHelper.containsChinese(unRepayMoney)) {
                leftTopText.setVisibility(GONE);
                moneyText.setVisibility(VISIBLE);
                moneyText.setText(unRepayMoney);
            } else {
                leftTopText.setVisibility(VISIBLE);
                moneyText.setVisibility(GONE);
                leftTopText.setText(unRepayMoney);
            }


            String minRepay = dataHelper.getMinRepaymentText(cardDetail);

            // An empty minimum repayment shows "--". This branch does not change visibility, so
            // the view keeps whatever visibility it already had.
            if (StringUtils2.isNullOrEmpty(minRepay)) {
                leftBottomText1.setText("--");
            } else {
                leftBottomText1.setVisibility(View.VISIBLE);
                leftBottomText1.setText(minRepay);
            }
            // The formatter returns "--" when there is no repay date. In that case the
            // set-repay-day prompt replaces the date.
            if (dataHelper.getRepayDateText(cardDetail).equals("--")) {
                setRepayDayText.setVisibility(View.VISIBLE);
                rightBottomText1.setVisibility(GONE);
            } else {
                setRepayDayText.setVisibility(GONE);
                rightBottomText1.setVisibility(View.VISIBLE);
                rightBottomText1.setText(dataHelper.getRepayDateText(cardDetail));
            }
            rightTopText.setText(dataHelper.getFreeDaysText(cardDetail));
            String divide = dataHelper.getBillDateText(cardDetail);
            // An empty bill date hides leftBottomText2 and shows the set-bill-day prompt instead.
            if (StringUtils2.isNullOrEmpty(divide)){
                setBillDayText.setVisibility(VISIBLE);
                leftBottomText2.setVisibility(GONE);
            } else {
                setBillDayText.setVisibility(GONE);
                leftBottomText2.setVisibility(VISIBLE);
                leftBottomText2.setText(divide);
            }

            repayLimitText.setText(dataHelper.getLimitLabel(cardDetail));
            leftText1.setText(dataHelper.getMinRepayLabel(cardDetail));
            leftText2.setText(dataHelper.getMinRepayOrBillLabel(cardDetail));
            rightText1.setText(dataHelper.getRepayDateLabel(cardDetail));
            String limit = dataHelper.getCreditLimitText(cardDetail);
            if (StringUtils2.isNullOrEmpty(limit)) {
                rightBottomText2.setVisibility(GONE);
                setLimitText.setVisibility(VISIBLE);
            } else {
                // For a limit containing "-", such as "--", the set-limit prompt is shown. The
                // exception is import type 6, which displays the text as it is.
                if (limit.contains("-") && cardDetail.getImportType() != 6) {
                    rightBottomText2.setVisibility(GONE);
                    setLimitText.setVisibility(VISIBLE);

                } else {
                    rightBottomText2.setText(limit);
                    setLimitText.setVisibility(GONE);
                    rightBottomText2.setVisibility(VISIBLE);
                }

            }
        } else {
            // The loan branch always uses the DABTextView for the amount. It swaps every label for
            // fixed loan wording and falls back to "--" for empty amounts.
            leftTopText.setVisibility(VISIBLE);
            moneyText.setVisibility(GONE);
            leftTopText.setText(StringUtils2.isNullOrEmpty(loanAccount.getRepayAmount()) ? "--" : loanAccount.getRepayAmount());
            rightTopTitle.setText("还款时间");
            // For the last bill with repayment status 6, "--" is shown instead of a formatted
            // month and day.
            if (loanAccount.isLastBill() && loanAccount.getRepaymentStatus() == 6) {
                rightTopText.setText("--");
            } else {
                rightTopText.setText(DateUtils.formatMonthDay(DateUtils.parseCalendar(loanAccount.getRepayDate())));
            }

            leftText1.setText("贷款总金额");
            leftBottomText1.setText(StringUtils2.isNullOrEmpty(loanAccount.getSumLoanAmount()) ? "--" : loanAccount.getSumLoanAmount());
            leftText2.setText("还款总金额");
            leftBottomText2.setText(StringUtils2.isNullOrEmpty(loanAccount.getSumPayment()) ? "--" : loanAccount.getSumPayment());
            rightText1.setText("待还本息");
            rightBottomText1.setText(StringUtils2.isNullOrEmpty(loanAccount.getSumUnpaidAmount()) ? "--" : loanAccount.getSumUnpaidAmount());
            repayLimitText.setText("当前期数");
            // Shows the current instalment over the total number of instalments, e.g. 3 and 12
            // give "3/12".
            rightBottomText2.setText(loanAccount.getCurrentNum() + "/" + loanAccount.getStageNum());
        }



    }


    /**
     * Implemented by the host to react to the prompt taps. actionId is one of the three strings
     * sent in the constructor.
     */
    public interface HeaderActionListener {
        void onAction(String actionId);
    }
}
