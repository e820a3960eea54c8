package com.lanrovan.creditcardmgr.vo;

/**
 * Display data for one account row. It extends Comparable, so each implementation's compareTo
 * decides how account lists sort.
 */
public interface AccountUIData extends Comparable<AccountUIData>
{
    /**
     * 信用卡。
     */
    int ACCOUNT_TYPE_CREDIT = 0;
    /**
     * 储蓄卡。
     */
    int ACCOUNT_TYPE_DEPOSIT = 1;
    /**
     * 虚拟卡。
     */
    int ACCOUNT_TYPE_VIRTUAL = 2;

    /**
     * 获取类型。
     * 
     * @return {@link #ACCOUNT_TYPE_CREDIT}、{@link #ACCOUNT_TYPE_DEPOSIT}或{@link #ACCOUNT_TYPE_VIRTUAL}
     */
    int getType();

    /**
     * 获取图标。
     * 
     * @return 图标资源id整数
     */
    int getIconResId();

    /**
     * 获取账户名称。
     * 
     * @return
     */
    String getAccountName();

    /**
     * 获取账户信息字符串。
     * 
     * @return
     */
    String getAccountInfo();

    /**
     * 获取详细描述。
     * 
     * @return
     */
    DescribeInfo getDescribe();
    
    /**
     * 获取数额。
     * 
     * @return
     */
    long getMoney();
}
