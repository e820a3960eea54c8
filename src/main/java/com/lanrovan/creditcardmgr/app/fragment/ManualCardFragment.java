package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.StringUtils2;

/**
 * The hand-entered card form of ManualCardActivity: card number, holder, bill and repay day and the
 * amount owed. The bank is looked up from the card number, then the card is saved on the card
 * service and the page closes.
 */
public class ManualCardFragment extends BaseFragment {
    private EditText cardNo;
    private EditText holder;
    private EditText billDay;
    private EditText repayDay;
    private EditText amount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_card, container, false);
        cardNo = (EditText) view.findViewById(R.id.manual_card_no);
        holder = (EditText) view.findViewById(R.id.manual_card_holder);
        billDay = (EditText) view.findViewById(R.id.manual_card_bill_day);
        repayDay = (EditText) view.findViewById(R.id.manual_card_repay_day);
        amount = (EditText) view.findViewById(R.id.manual_card_amount);
        view.findViewById(R.id.manual_card_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private int day(EditText field) {
        try {
            int day = Integer.parseInt(field.getText().toString().trim());
            return day >= 1 && day <= 31 ? day : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void save() {
        final String number = cardNo.getText().toString().replace(" ", "");
        if (number.length() < 13 || number.length() > 19 || StringUtils2.isNullOrEmpty(holder.getText())
                || day(billDay) == 0 || day(repayDay) == 0) {
            AppContext.showMessage(getString(R.string.manual_card_incomplete));
            return;
        }
        final WacErrorListener failed = new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                AppContext.showMessage(error.getErrMsg());
            }
        };
        ApiClient2.getInstance(getActivity()).findBank(number, new com.android.volley.Response.Listener<JsonString>() {
            @Override
            public void onResponse(JsonString bank) {
                JSONObject card = new JSONObject();
                try {
                    card.put("id", "0");
                    card.put("bankId", String.valueOf(new JSONObject(bank.getString()).optLong("bankId")));
                    card.put("cardNo", number);
                    card.put("cardHolder", holder.getText().toString().trim());
                    card.put("billday", day(billDay));
                    card.put("repayday", day(repayDay));
                    card.put("paymentString", StringUtils2.isNullOrEmpty(amount.getText()) ? "-1" : amount.getText().toString());
                } catch (JSONException e) {
                    failed.onErrorResponse(new WacError(new com.android.volley.VolleyError(e.getMessage())));
                    return;
                }
                ApiClient2.getInstance(getActivity()).saveManualCard(card, new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object saved) {
                        AppContext.showMessage(getString(R.string.manual_card_saved));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, failed);
            }
        }, failed);
    }
}
