/*
 * Models the repayment history of a card. There is a list of statement periods, each with a total
 * repaid amount, a date range and its own list of individual repayment records. Pages parsed by
 * fromJson can be appended with addRepayRecordsBean. Reading a period's records yields a new list
 * whose amounts may have been blanked.
 */
package com.lanrovan.creditcardmgr.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import unnamed.StringUtils2;

public class CardDetailPayment implements JsonDeserializable<CardDetailPayment> {

    private List<RepayRecordsBean> repayRecords;

    public List<RepayRecordsBean> getRepayRecords() {
        return repayRecords;
    }

    public void setRepayRecords(List<RepayRecordsBean> repayRecords) {
        this.repayRecords = repayRecords;
    }

    @Override
    public CardDetailPayment fromJson(String json) {
        // Returns a new parsed instance; this object is not changed.
        return new JsonParser().parse(json, CardDetailPayment.class);
    }

    /**
     * Appends another page's periods to this one and returns this for chaining. This object's list
     * must already exist, or addAll throws. A null argument or a null list in it is ignored.
     */
    public CardDetailPayment addRepayRecordsBean(CardDetailPayment value) {
        if (value != null && value.repayRecords != null) {
            repayRecords.addAll(value.repayRecords);
        }
        return this;
    }

    public static class RepayRecordsBean {

        private String                 sumRepayAmount;
        private String                 billDate;
        private String                 startDate;
        private String                 endDate;
        private List<BillRecordsBean> repayRecords;

        public String getSumRepayAmount() {
            // An empty or null total reads as "0.00".
            return StringUtils2.isNullOrEmpty((CharSequence) sumRepayAmount) ? "0.00" : sumRepayAmount;
        }

        public void setSumRepayAmount(String sumRepayAmount) {
            this.sumRepayAmount = sumRepayAmount;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * Builds a new list but hands back the same record objects. Any record with an empty order
         * number and repay type 1 (the value of TYPE_FUYOU) has its stored amount set to "", so
         * the blank stays on later reads. A null record list throws NullPointerException.
         */
        public List<BillRecordsBean> getRepayRecords() {
            List<BillRecordsBean> temp = new ArrayList<>();
            for (BillRecordsBean billRecordsBean : repayRecords) {
                if (TextUtils.isEmpty(billRecordsBean.getOrderNo()) && billRecordsBean.getRepayType() == 1) {
                    billRecordsBean.setAmount("");
                }
                temp.add(billRecordsBean);
            }
            return temp;
        }

        public void setRepayRecords(List<BillRecordsBean> repayRecords) {
            this.repayRecords = repayRecords;
        }

        public static class BillRecordsBean {

            private int    id;
            private String desc;
            private String amount;
            private int    repayType;
            private String orderNo;

            private String repayStatus;
            private String repaidTime;

            /**
             * Repay type values; 0 is also the literal that CardDetailPaymentHolder tests against.
             */
            public static int TYPE_MANUAL = 0;
            public static int TYPE_FUYOU  = 1;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getRepayType() {
                return repayType;
            }

            public void setRepayType(int repayType) {
                this.repayType = repayType;
            }

            public String getRepayStatus() {
                return repayStatus;
            }

            public void setRepayStatus(String repayStatus) {
                this.repayStatus = repayStatus;
            }

            public String getRepaidTime() {
                return repaidTime;
            }

            public void setRepaidTime(String repaidTime) {
                this.repaidTime = repaidTime;
            }
        }
    }

}
