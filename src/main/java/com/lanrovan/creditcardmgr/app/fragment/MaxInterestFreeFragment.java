package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CreditInterestBean;
import com.lanrovan.creditcardmgr.vo.CreditInterestDetail;

import unnamed.IntentHelper;

/**
 * First page of the interest summary: the longest interest-free period a purchase today gets, and
 * each card's, from the CreditInterestBean passed in the arguments under "credit_interest_object".
 */
public class MaxInterestFreeFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.max_interest_free_module, null);
        CreditInterestBean interest = getArguments() == null ? null
                : (CreditInterestBean) getArguments().getSerializable("credit_interest_object");
        TextView maxDays = (TextView) view.findViewById(R.id.max_free_days);
        LinearLayout cards = (LinearLayout) view.findViewById(R.id.free_days_cards);
        if (interest == null) {
            maxDays.setText(IntentHelper.getString(R.string.default_summary));
            return view;
        }
        maxDays.setText(IntentHelper.formatString(R.string.max_free_days, interest.getMaxFreeDays()));
        for (CreditInterestDetail card : interest.getCreditAccountDtoList()) {
            View row = inflater.inflate(R.layout.item_bank_contact, cards, false);
            row.findViewById(R.id.bank_contact_icon).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.bank_contact_name)).setText(
                    IntentHelper.formatString(R.string.free_days_card, card.getBankName(), card.getCardNo()));
            ((TextView) row.findViewById(R.id.bank_contact_value)).setText(
                    IntentHelper.formatString(R.string.free_days_value, card.getFreeDays()));
            cards.addView(row);
        }
        return view;
    }
}
