/*
 * Mutable pair of a month label and a float consumption amount, both set by the constructor and
 * replaceable through setters with no checks on either value.
 */
package com.lanrovan.creditcardmgr.vo;

public class BarBean
{

    private String month = null;
    private float consumeNum = 0.0f;

    public BarBean(String mon, float num)
    {
        this.month = mon;
        this.consumeNum = num;
    }

    public String getMonth()
    {
        return month;
    }

    public float getConsumeNum()
    {
        return consumeNum;
    }

    public void setMonth(String month)
    {
        this.month = month;
    }

    public void setConsumeNum(float consumeNum)
    {
        this.consumeNum = consumeNum;
    }
}
