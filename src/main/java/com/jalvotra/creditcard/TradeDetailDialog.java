package com.jalvotra.creditcard;

import android.app.AlertDialog;
import android.content.Context;

import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.creditcard.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A trade of the bill page: card, date, amount and the SMS it was read from. */
class TradeDetailDialog extends AlertDialog {
    private final BillView1 billView;

    TradeDetailDialog(Context context, BillView1 billView) {
        super(context);
        this.billView = billView;
        setButton(BUTTON_POSITIVE, context.getString(R.string.yButton), (OnClickListener) null);
    }

    void setTradeRecord(TradeRecord trade, CardView.CardItemData card) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(trade.getTradeDate() * 1000L));
        setTitle(card != null ? card.title : "");
        setMessage(date + "\n￥" + CommonUtils.formatMoney(trade.getTradeMoney())
                + (trade.getSmsBody() != null ? "\n\n" + trade.getSmsBody() : ""));
    }
}
