/*
 * Shows four credit totals (card count, total limit, total debt and remaining debt) read from a
 * CreditInterestBean passed in the fragment arguments under "credit_interest_object". onCreateView
 * inflates the layout and calls setupView, which first loads the bean and then fills the text
 * views. Without a bean, every field shows the default_summary string.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CreditInterestBean;

import unnamed.IntentHelper;

public class CardSummaryFragment extends BaseFragment {
    private CreditInterestBean creditInterest;
    private TextView cardCountText;
    private TextView cardLimitText;
    private TextView debtText;
    private TextView leftDebtText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so root layout params are not taken from the container.
        View view = inflater.inflate(R.layout.credit_summary_module, null);
        setupView(view);
        return view;
    }

    public void setupView(View view) {
        // The order matters: bindSummary chooses between default and formatted text based on the
        // field that loadArguments sets.
        loadArguments();
        bindSummary(view);
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Leaves creditInterest null when arguments or the key are absent, which makes
            // bindSummary show defaults.
            creditInterest = (CreditInterestBean) arguments.getSerializable("credit_interest_object");
        }
    }

    private void bindSummary(View view) {
        cardCountText = (TextView) view.findViewById(R.id.owned_card_count);
        cardLimitText = (TextView) view.findViewById(R.id.credit_amount);
        debtText = (TextView) view.findViewById(R.id.real_consumption_amount);
        leftDebtText = (TextView) view.findViewById(R.id.free_interest_left_amount);

        // A missing bean puts the same placeholder in all four fields rather than zero amounts.
        if (null == creditInterest) {
            cardCountText.setText(IntentHelper.getString(R.string.default_summary));
            leftDebtText.setText(IntentHelper.getString(R.string.default_summary));
            cardLimitText.setText(IntentHelper.getString(R.string.default_summary));
            debtText.setText(IntentHelper.getString(R.string.default_summary));
        } else {
            // The card count uses used_card_count, while the three money amounts share
            // money_format_one.
            cardCountText.setText(IntentHelper.formatString(R.string.used_card_count, creditInterest.getTotalcardCount()));
            leftDebtText.setText(IntentHelper.formatString(R.string.money_format_one, creditInterest.getTotalLeftDebt()));
            cardLimitText.setText(IntentHelper.formatString(R.string.money_format_one, creditInterest.getTotalCardLimit()));
            debtText.setText(IntentHelper.formatString(R.string.money_format_one, creditInterest.getTotalDebt()));
        }
    }
}
