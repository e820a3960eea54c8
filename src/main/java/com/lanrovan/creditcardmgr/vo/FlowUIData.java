package com.lanrovan.creditcardmgr.vo;

import android.graphics.Color;

import com.lanrovan.creditcardmgr.vo.dbean.DBeanCategory;

import java.util.List;

/**
 * 一个月账务数据的基类
 */
public class FlowUIData implements Comparable<FlowUIData>
{
    public static enum ChildState
    {
        Normal, Checking
    }

    public int year;

    public int month;

    public List<FlowIndex> childIndexes;

    /**
     * Sorts newest first, so a later year, or a later month in the same year, compares lower.
     * Equal year and month return 0; a null argument returns -1.
     */
    @Override
    public int compareTo(FlowUIData compared)
    {
        if (null != compared)
        {
            if (year > compared.year)
            {
                return -1;
            }
            else if (year < compared.year)
            {
                return 1;
            }
            else
            {
                if (month > compared.month)
                {
                    return -1;
                }
                else if (month < compared.month)
                {
                    return 1;
                }
                return 0;
            }
        }
        return -1;
    }

    /**
     * If the string cannot be parsed, for example when it is null or malformed, the category
     * default colour is used instead of throwing.
     */
    static int parse(String trx)
    {
        try
        {
            return Color.parseColor(trx);
        }
        catch (Throwable e)
        {
            // 颜色无法解析时使用默认颜色
        }
        return DBeanCategory.getDefaultColor();
    }

}
