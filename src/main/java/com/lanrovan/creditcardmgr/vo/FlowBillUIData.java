package com.lanrovan.creditcardmgr.vo;

/**
 * Bill row for the flow list. The amount is a String, unlike the float amounts in
 * FlowArticlebloodUIData.
 */
public class FlowBillUIData extends FlowUIData {

	public String descriptionTxt;// 描述信息
	public int descriptionType;// 描述信息屏幕和颜色状态

	// 账单范围
	public String billScope;
	// 账单金额
	public String amount;
	// 账单Id
	public long billId;

}
