/*
 * Shows repayment history, either for all cards (mode 1) or for one card (mode 2). setType and
 * setUnionPayDb set the mode and card, and refresh chooses the list to load. Both paths read a
 * list from CreditCard and show it through HistoryAdapter.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;

/**
 * 银联快捷支付历史记录
 */
public class UnionHistoryPay extends BaseView implements View.OnClickListener {

    /**
     * Starts at 1, so history for all cards is shown unless a card is supplied.
     */
    int mode = 1;// 1为全部历史记录2为单张卡的记录

    private CreditCard creditCard;//creditCard信息

    public UnionHistoryPay(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.union_history;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:  //返回
                performBack();
                break;
            default:
                break;
        }
    }

    private void loadAllHistory() {
        ArrayList lists = CreditCard.getUnionHistoryList();
        ListView historyList = (ListView)findViewById(R.id.union_history_list);
        HistoryAdapter adapter = new HistoryAdapter(this, getContext(), lists);
        historyList.setAdapter(adapter);
        ((TextView)findViewById(R.id.unionHistoryName)).setText(getContext().getString(R.string.tvHistoryTitle));
    }

    private void loadCreditHistory() {
        // The list is set even when the card number is null or shorter than 4. In that case the
        // title is left as is and an error message is shown instead of "bank + label + last four
        // digits".
        String creditStrId = creditCard.getCreditNo();
        String bankName = creditCard.getBankC();
        ArrayList lists = CreditCard.getUnionListByCrebit(creditStrId);
        ListView historyList = (ListView)findViewById(R.id.union_history_list);
        HistoryAdapter adapter = new HistoryAdapter(this, getContext(), lists);
        historyList.setAdapter(adapter);
        if (creditStrId != null && creditStrId.length() >= 4) {
            int length = creditStrId.length();
            String credit = creditStrId.substring(length - 4, length);
            ((TextView)findViewById(R.id.unionHistoryName)).setText(bankName + getContext().getString(R.string.creditNo2) + credit);
        } else {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.errNo20));
        }
    }

    @Override
    protected void refresh() {
        // Mode 2 without a card falls back to all history, as happens when setType(2) is called
        // with no card.
        if (mode == 1 || creditCard == null) {
            loadAllHistory();
        } else {
            loadCreditHistory();
        }
    }

    /**
     * Choosing mode 1 drops any stored card; other values keep it.
     */
    public void setType(int type) {
        mode = type;
        if (mode == 1 && creditCard != null) {
            creditCard = null;
        }
    }

    /**
     * A null card selects all history; a non-null card switches to mode 2 for that card.
     */
    public void setUnionPayDb(CreditCard card) {//为null显示所有历史
        if (card == null) {
            mode = 1;
            creditCard = null;
        } else {
            mode = 2;
            creditCard = card;
        }
    }
}
