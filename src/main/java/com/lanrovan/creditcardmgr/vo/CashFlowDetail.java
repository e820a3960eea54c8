/*
 * Describes one cash-flow transaction: bank and category labels, an account number, a category id,
 * income and outgoing amounts as strings, and a trade date as a long. Each exposed field is set
 * and read through plain accessors with no parsing or checks.
 */
package com.lanrovan.creditcardmgr.vo;

public class CashFlowDetail
{

    /**
     * Kept as free text; FlowIndex labels its own cynRate field as currency, but nothing here
     * checks or converts it.
     */
    private String cynRate;
    private String tradeDesc;
    private String bankName;
    private String categoryName;
    private String accNo;
    private int categoryId;
    /**
     * Both amounts stay as text, so any caller doing arithmetic must parse them and cope with a
     * null value, since neither is set by default.
     */
    private String incomeRmbTradeAmount;
    private String outgoingRmbTradeAmount;
    private String tradeTime;
    /**
     * Held as a long with no unit stated in this class; setTradeDate stores whatever the caller
     * passes.
     */
    private long tradeDate;
    private int tradeSecs;

    public String getCynRate()
    {
        return cynRate;
    }

    public void setCynRate( String cynRate )
    {
        this.cynRate = cynRate;
    }

    public String getTradeDesc()
    {
        return tradeDesc;
    }

    public void setTradeDesc( String tradeDesc )
    {
        this.tradeDesc = tradeDesc;
    }

    public String getBankName()
    {
        return bankName;
    }

    public void setBankName( String bankName )
    {
        this.bankName = bankName;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName( String categoryName )
    {
        this.categoryName = categoryName;
    }

    public String getAccNo()
    {
        return accNo;
    }

    public void setAccNo( String accNo )
    {
        this.accNo = accNo;
    }

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId( int categoryId )
    {
        this.categoryId = categoryId;
    }

    public String getIncomeRmbTradeAmount()
    {
        return incomeRmbTradeAmount;
    }

    public void setIncomeRmbTradeAmount( String incomeRmbTradeAmount )
    {
        this.incomeRmbTradeAmount = incomeRmbTradeAmount;
    }

    public String getOutgoingRmbTradeAmount()
    {
        return outgoingRmbTradeAmount;
    }
    public void setOutgoingRmbTradeAmount( String outgoingRmbTradeAmount )
    {
        this.outgoingRmbTradeAmount = outgoingRmbTradeAmount;
    }


    public long getTradeDate()
    {
        return tradeDate;
    }

    public void setTradeDate( long tradeDate )
    {
        this.tradeDate = tradeDate;
    }

}
