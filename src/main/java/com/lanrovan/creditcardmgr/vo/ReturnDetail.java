/*
 * Read-only record of one repayment entry: type code, creation time, amount, description, id and
 * order number. Only getters are declared, and the amount is kept as a string rather than a
 * number.
 */
package com.lanrovan.creditcardmgr.vo;

public class ReturnDetail {
    private int repayType;
    private String createTime;
    private String amount;
    private String desc;
    private long id;
    private String orderNo;

    public int getRepayType() {
        return repayType;
    }


    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }



}
