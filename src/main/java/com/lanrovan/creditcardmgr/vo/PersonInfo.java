/*
 * Extends CreditCard with public display fields for one personalised item: icon, title, texts, web
 * and mobile links, a guard flag with an amount, a cover picture, and earnings and time strings.
 */
package com.lanrovan.creditcardmgr.vo;

public class PersonInfo extends CreditCard{

    public String imageIcon;
    public String title;

    //没发卡的是introduction，已发卡的是recomment，两个字段用这一个就可以了
    public String introduction;
    public String recomment;

    public boolean guard; // 是否需要验证，true=需要，false=不需要
    public String guardMoney; // 显示token密码框里的金额

    public String linkUrl; // 普通链接地址
    public String mobileUrl; // 移动端链接地址，优先用这个字段
    public String coverPic;

    public String annualizedReturn;
    public String totalEarnings;
    public String yesterdayEarnings;
    public String yesterdayEarningsDesc;
    public String startTime;
    public String endTime;
}
