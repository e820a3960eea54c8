/*
 * Serves as the home page for UnionPay repayment. refresh lists the saved cards from
 * CreditCard.getUnionList through UnionCardAdapter. It shows the add panel when there are none and
 * the history entry when there are some. The add button starts BankPayActivity. The history button
 * opens UnionHistoryPay with type 2 but no card, so that screen shows all history.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.uiframe.BaseView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 银联快捷支付首页
 */
public class UnionPay extends BaseView implements View.OnClickListener {
    public UnionPay(Context context) {
        super(context);
    }

    /**
     * Reads a public static int field by name from the given class, such as a drawable resource
     * class. Any failure, such as a missing field, a non-int field or an instance field read with
     * a null target, returns bank_10.
     */
    static public int getDrawableId(Class cls, String fieldName) {
        int defalut = R.drawable.bank_10;
        try {
            Field field = cls.getField(fieldName);
            return field.getInt(null);
        } catch (Exception e) {
        }
        return defalut;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.union_pay;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.vSetting).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.vHistory).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSetting:
                performBack();//back to old page
                break;
            case R.id.btnAdd:  //新增还款
                com.lotuseed.android.b.a("repayment_start");
                final Intent intent = new Intent(getContext(), BankPayActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.vHistory:  //跳转到历史记录
                UnionHistoryPay historyPay = new UnionHistoryPay(getContext());
                historyPay.setType(2);
                popTo(historyPay);
                break;
            default:
                break;
        }
    }

    @Override
    protected void refresh() {
        //creditcard集合
        ArrayList unionDbs = CreditCard.getUnionList();
        ListView cardList = (ListView)findViewById(R.id.unionCreditList);
        // A null list leaves every view unchanged and sets no adapter.
        if (unionDbs != null) {
            if (unionDbs.size() <= 0) {
                findViewById(R.id.rlAdd).setVisibility(View.VISIBLE);
                findViewById(R.id.vHistory).setVisibility(View.GONE);
                cardList.setVisibility(View.GONE);
            } else {
                findViewById(R.id.rlAdd).setVisibility(View.GONE);
                findViewById(R.id.vHistory).setVisibility(View.VISIBLE);
                cardList.setVisibility(View.VISIBLE);
            }
            UnionCardAdapter adapter = new UnionCardAdapter(this, getContext(), unionDbs);
            cardList.setAdapter(adapter);
        }
    }
}
