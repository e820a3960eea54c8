package com.jalvotra.creditcard;

import android.os.AsyncTask;

import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.creditcard.utils.BillDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the trades of a card's SMS accounts off the main thread, one group per month, the latest
 * month first (at most twelve months back from the card's last trade); a number filter keeps the
 * trades of that number's tail.
 */
class BillDetailLoadTask extends AsyncTask<Void, Void, List> {
    private final BillDetailListView view;

    BillDetailLoadTask(BillDetailListView view) {
        this.view = view;
    }

    @Override
    protected List doInBackground(Void... params) {
        CardView.CardItemData item = view.cardItem;
        List<AccountRecord> accounts = new ArrayList<AccountRecord>();
        if (item.smsCard != null) {
            accounts.add(item.smsCard);
        } else if (item.smsList != null) {
            for (Object o : item.smsList) {
                accounts.add((AccountRecord) o);
            }
        }
        String tail = null;
        Bill.BillSelectorItem filter = view.selectedBillItem;
        if (filter != null && filter.type == 0 && item.card != null) {
            for (com.jalvotra.creditcard.data.CreditAccount a : item.card.getRelatedAccounts()) {
                String number = a.getCardNumber();
                if (a.getId() == filter.id && number != null) {
                    tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
                }
            }
        }
        List<BillDetailAdapter.Group> groups = new ArrayList<BillDetailAdapter.Group>();
        long[] range = item.getBillTimeRange();
        BillDate month = new BillDate(range != null && range.length > 1 ? range[1] : System.currentTimeMillis());
        long start = range != null ? range[0] : System.currentTimeMillis();
        BillDate first = new BillDate(start);
        for (int i = 0; i < 12 && month.year * 100 + month.month >= first.year * 100 + first.month; i++) {
            BillDetailAdapter.Group group = new BillDetailAdapter.Group(month.year, month.month);
            for (AccountRecord account : accounts) {
                for (Object o : TradeRecord.getDetailDatas(account.getId(), 1000, month.year, month.month, null)) {
                    TradeRecord trade = (TradeRecord) o;
                    if (tail == null || tail.equals(trade.getTailNum())) {
                        group.add(trade);
                    }
                }
            }
            if (!group.trades.isEmpty()) {
                groups.add(group);
            }
            month.previousMonth();
        }
        return groups;
    }

    @Override
    protected void onPostExecute(List result) {
        view.updateList(result);
    }
}
