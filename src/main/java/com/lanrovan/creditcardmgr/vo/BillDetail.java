/*
 * Carries one bill as a mutable bean: bill, start, end and repay dates as strings, an int repay
 * status and a string bill status, account and bill ids, a repaid int, free days, a currency flag
 * and a list of PaymentDetail entries. @Message lets MessagePack serialize it, and since no field
 * has an @Index, packing follows declaration order, so reordering the fields changes the packed
 * layout.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.List;

import org.msgpack.annotation.Message;

@Message
public class BillDetail implements Serializable
{
    /**
     * Dates are stored as given with no parsing, so their format is set by whoever fills the bean.
     */
    private String billDate;
    private boolean includeCurrency;
    /**
     * repayStatus is an int while billStatus is a string; nothing in this class maps one to the
     * other.
     */
    private int repayStatus;
    private String billStatus;
    private int accountId;
    private long billId;
    private String endDate;
    private String startDate;
    private int repaid;
    private String repayDate;
    private int freeDays;
    private List<PaymentDetail> paymentDetails;

    public String getBillDate()
    {
        return billDate;
    }

    public void setBillDate( String billDate )
    {
        this.billDate = billDate;
    }

    public boolean isIncludeCurrency()
    {
        return includeCurrency;
    }

    public void setIncludeCurrency( boolean includeCurrency )
    {
        this.includeCurrency = includeCurrency;
    }

    public int getRepayStatus()
    {
        return repayStatus;
    }

    public void setRepayStatus( int repayStatus )
    {
        this.repayStatus = repayStatus;
    }

    public String getBillStatus()
    {
        return billStatus;
    }

    public void setBillStatus( String billStatus )
    {
        this.billStatus = billStatus;
    }

    public int getAccountId()
    {
        return accountId;
    }

    public void setAccountId( int accountId )
    {
        this.accountId = accountId;
    }

    public long getBillId()
    {
        return billId;
    }

    public void setBillId( long billId )
    {
        this.billId = billId;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate( String endDate )
    {
        this.endDate = endDate;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public void setStartDate( String startDate )
    {
        this.startDate = startDate;
    }

    public int getRepaid()
    {
        return repaid;
    }

    public void setRepaid( int repaid )
    {
        this.repaid = repaid;
    }

    public String getRepayDate()
    {
        return repayDate;
    }

    public void setRepayDate( String repayDate )
    {
        this.repayDate = repayDate;
    }

    public List<PaymentDetail> getPaymentDetails()
    {
        return paymentDetails;
    }

    /**
     * The list is stored by reference, not copied, so later changes made by the caller show
     * through getPaymentDetails.
     */
    public void setPaymentDetails( List<PaymentDetail> paymentDetails )
    {
        this.paymentDetails = paymentDetails;
    }

    public int getFreeDays()
    {
        return freeDays;
    }

    public void setFreeDays( int freeDays )
    {
        this.freeDays = freeDays;
    }
}
