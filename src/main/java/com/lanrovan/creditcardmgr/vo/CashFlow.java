/*
 * Plain mutable bean grouping a bank id, a cardTail string and an income amount held as a double,
 * with getters and setters that do no checks.
 */
package com.lanrovan.creditcardmgr.vo;

public class CashFlow {

    private int bankId;
    private String cardTail;
    private double income;

    public int getBankId()
    {
        return bankId;
    }

    public void setBankId( int bankId )
    {
        this.bankId = bankId;
    }

    public String getCardTail()
    {
        return cardTail;
    }

    public void setCardTail( String cardTail )
    {
        this.cardTail = cardTail;
    }

    
    public double getIncome()
    {
        return income;
    }

    
    public void setIncome( double income )
    {
        this.income = income;
    }


}
