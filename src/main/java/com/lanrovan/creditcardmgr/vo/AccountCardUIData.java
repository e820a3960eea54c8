/*
 * Implements AccountUIData with constant results: getType returns 0, the value of
 * ACCOUNT_TYPE_CREDIT, the icon id and money are 0, and the name, info and describe getters return
 * null.
 */
package com.lanrovan.creditcardmgr.vo;

public class AccountCardUIData implements AccountUIData
{
    private static final int TIME_INTERVAL_DAY = 86400;
    private static final int TIME_INTERVAL_HOUR = 3600;

    private int mIconId = Integer.MIN_VALUE;
    private String mAccountName = null;
    private String mAccountInfo = null;
    
    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public int getIconResId()
    {
        return 0;
    }

    @Override
    public String getAccountName()
    {
        return null;
    }

    @Override
    public String getAccountInfo()
    {
        return null;
    }

    @Override
    public DescribeInfo getDescribe()
    {
        return null;
    }

    @Override
    public long getMoney()
    {
        return 0;
    }

    @Override
    public int compareTo(AccountUIData data)
    {
        // Returning 0 makes every pair compare equal, so a stable sort such as Collections.sort
        // keeps the input order.
        return 0;
    }

}
