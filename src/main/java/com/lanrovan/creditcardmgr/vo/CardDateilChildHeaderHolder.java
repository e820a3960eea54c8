/*
 * A view holder for a card-detail header row. inflate builds the card_detail_child_header layout
 * and keeps its three text views. fillView then copies a Date value's bill cycle, minimum
 * repayment and repay day into them. inflate must return a view before fillView is called, because
 * fillView uses the views without null checks.
 */
package com.lanrovan.creditcardmgr.vo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

public class CardDateilChildHeaderHolder implements IHolder {
    TextView    billCycle = null;
    TextView    minRepay  = null;
    TextView    repayDay  = null;

    @Override
    public View inflate(Context context) {
        if (context != null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.card_detail_child_header,null);
            billCycle = (TextView)rootView.findViewById(R.id.item_mb_cycle);
            minRepay = (TextView)rootView.findViewById(R.id.min_repay);
            repayDay = (TextView)rootView.findViewById(R.id.repay_date_desc);
            return rootView;
        }
        return null;
    }

    @Override
    public void fillView(Object data) {
        if (data != null) {
            billCycle.setText(((Date)data).getBillCycle());
            minRepay.setText(((Date)data).getMinRepay());
            repayDay.setText(((Date)data).getRepayDay());
        }
    }


    /**
     * This is an inner class, so it is created through a holder instance, as holder.new Date(...).
     */
    public class Date {
        private String billCycle;
        private String minRepay;
        private String repayDay;//还款日
        /**
         * The arguments come in the order repay day, minimum repayment, bill cycle, which is not
         * the order the fields are declared in.
         */
        public Date(String repayDay,String minRepay,String billCycle) {
            this.billCycle = billCycle;
            this.minRepay = minRepay;
            this.repayDay = repayDay;
        }
        public String getRepayDay() {
            return repayDay;
        }
        public void setRepayDay(String repayDay) {
            this.repayDay = repayDay;
        }
        public String getMinRepay() {
            return minRepay;
        }
        public void setMinRepay(String minRepay) {
            this.minRepay = minRepay;
        }
        public String getBillCycle() {
            return billCycle;
        }
        public void setBillCycle(String billCycle) {
            this.billCycle = billCycle;
        }
    }
}
