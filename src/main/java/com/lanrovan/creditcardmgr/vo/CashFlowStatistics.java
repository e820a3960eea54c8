/*
 * Holds one month's cash-flow totals: a year-month label, separate year and month ints, and
 * incoming and outgoing amounts as strings. FlowArticlebloodUIData.extract reads the year, the
 * month and both amounts, parsing the amounts as floats and using 0 when parsing fails.
 */
package com.lanrovan.creditcardmgr.vo;

public class CashFlowStatistics
{
    private String yearMonth;
    private int year;
    private int month;
    private String incomingAmount;
    private String outgoingAmount;

    public String getIncomingAmout()
    {
        return incomingAmount;
    }

    public void setIncomingAmout( String incomingAmout )
    {
        this.incomingAmount = incomingAmout;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth( int month )
    {
        this.month = month;
    }

    public String getOutgoingAmout()
    {
        return outgoingAmount;
    }

    public void setOutgoingAmout( String outgoingAmout )
    {
        this.outgoingAmount = outgoingAmout;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear( int year )
    {
        this.year = year;
    }

    public String getYearMonth()
    {
        return yearMonth;
    }

    public void setYearMonth( String yearMonth )
    {
        this.yearMonth = yearMonth;
    }

}
