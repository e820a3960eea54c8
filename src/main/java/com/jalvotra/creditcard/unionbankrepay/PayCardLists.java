package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.creditcard.data.CreditCard;

import org.json.JSONObject;

import java.util.List;

/** The credit cards repaid before; a tap repays the card again (BankPayActivity with its "ID"). */
class UnionCardAdapter extends TextRowAdapter {
    UnionCardAdapter(UnionPay page, Context context, List list) {
        super(context, list);
    }

    @Override
    String label(Object item) {
        CreditCard card = (CreditCard) item;
        return CreditCard.getCreditCardName(card.getBankC(), tail(card.getCreditNo()));
    }

    @Override
    boolean rowClicks() {
        return true;
    }

    @Override
    void onRowClick(Object item, ViewGroup parent) {
        context.startActivity(new Intent(context, BankPayActivity.class).putExtra("ID", ((CreditCard) item).getmId()));
    }
}

/** The debit cards a credit card was repaid from; a tap pays from that one. */
class CardListAdapter extends TextRowAdapter {
    private final ChooseCardPay page;

    CardListAdapter(ChooseCardPay page, Context context, List list) {
        super(context, list);
        this.page = page;
    }

    @Override
    String label(Object item) {
        CreditCard card = (CreditCard) item;
        return card.getBankD() + " " + tail(card.getDebitNo());
    }

    @Override
    boolean rowClicks() {
        return true;
    }

    @Override
    void onRowClick(Object item, ViewGroup parent) {
        CreditCard card = (CreditCard) item;
        page.debitNo = card.getDebitNo();
        page.phone = card.getPhone();
        page.cardLabel.setText(label(card));
        parent.setVisibility(View.GONE);
    }
}

/** Card query of a saved card without a city: the city is chosen first where the bank needs it. */
class DebitTaskCallback extends PayAnswer {
    private final ChooseCardPay page;

    DebitTaskCallback(ChooseCardPay page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        done(page.progressView, null);
        page.goNext(((JSONObject) result).optBoolean("needCity"));
    }

    @Override
    public void onFailed(String error) {
        done(page.progressView, page.findViewById(com.jalvotra.creditcard.R.id.checkPayBtn));
        super.onFailed(error);
    }
}
