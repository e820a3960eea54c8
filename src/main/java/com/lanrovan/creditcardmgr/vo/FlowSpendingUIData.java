/*
 * Adds one spending text to the year and month data of FlowUIData.
 */
package com.lanrovan.creditcardmgr.vo;

public class FlowSpendingUIData extends FlowUIData
{
    public String spendingTxt;
}
