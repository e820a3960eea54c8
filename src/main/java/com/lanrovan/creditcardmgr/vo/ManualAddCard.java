/*
 * Holds public fields with no behavior; bill and repayment days are kept as plain ints and the
 * limit and payment as floats.
 */
package com.lanrovan.creditcardmgr.vo;

/**
 * 手动添加信用卡时的信息
 */
public class ManualAddCard
{
    public long bankId;
    public String cardHolder;
    public String cardNo;
    public float cardLimit;
    public float payment;
    public int billDay;
    public int repayDay;
}
