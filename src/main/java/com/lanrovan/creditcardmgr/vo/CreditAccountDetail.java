/*
 * Bean for a credit account's detail: entry source, last bill amount, account id, a list of
 * MonthBill entries, a modification time and an org id. fromJson does not read those fields from
 * the given object directly; it takes the string stored under the key creditAccountDetail and
 * hands it to JsonParser, which builds a new instance.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.JsonObjectModel;

public class CreditAccountDetail implements JsonObjectModel<CreditAccountDetail>
{
	//入口来源
	private int entrySrc;
	//上期账单金额
	private float lastBillAmount;
	//账户id
	private long accountId;
	//账单对象
	private List<MonthBill> billForMonths;
	//数据修改时间
	private long lastModTime;
	//组织机构
	private int orgId;
	
	
	public int getEntrySrc() {
		return entrySrc;
	}
	public void setEntrySrc(int entrySrc) {
		this.entrySrc = entrySrc;
	}
	public float getLastBillAmount() {
		return lastBillAmount;
	}
	public void setLastBillAmount(float lastBillAmount) {
		this.lastBillAmount = lastBillAmount;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public List<MonthBill> getBillForMoths() {
		return this.billForMonths;
	}
	public void setBillForMoths(List<MonthBill> billForMoths) {
		this.billForMonths = billForMoths;
	}
	public long getLastModTime() {
		return lastModTime;
	}
	public void setLastModTime(long lastModTime) {
		this.lastModTime = lastModTime;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	@Override
	public CreditAccountDetail fromJson(JSONObject json) {
		// A null object yields null instead of a bean.
		if (json == null){
			return null;
		}
		JsonParser jp = new JsonParser();
		// optString returns an empty string when the key is missing, so the parser then receives
		// empty text.
		String str = json.optString("creditAccountDetail");
		return jp.parse(str, CreditAccountDetail.class);
	}

}
