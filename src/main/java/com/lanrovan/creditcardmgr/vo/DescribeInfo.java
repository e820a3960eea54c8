/*
 * Immutable pair of a text and an int color, both fixed once in the constructor.
 */
package com.lanrovan.creditcardmgr.vo;

/**
 * 描述信息。
 */
public class DescribeInfo
{
    public final String info;
    public final int color;

    public DescribeInfo (String info, int color)
    {
        this.info = info;
        this.color = color;
    }
}
