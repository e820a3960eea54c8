/*
 * Adds free days and two debt values to the card fields inherited from BaseCardInfo. The JSON
 * constructor copies each known key with org.json's opt getters, so a missing key becomes 0 or an
 * empty string rather than raising an error.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 每一张信用卡即将到期的还款信息
 */
public class CreditInterestDetail extends BaseCardInfo implements Serializable {

	/**
	 * 免息期
	 */
	private Integer freeDays;

	/**
	 * 待还款
	 */
	private String leftDebt;

	/**
	 * 欠款
	 */
	private String debt;

	public CreditInterestDetail() {
	}

	public CreditInterestDetail(JSONObject json) {
		// 卡Id(AccountId)
		setAccountId(json.optLong("accountId"));
		// 银行Id(BankId)
		setBankId(json.optInt("bankId"));
		// 银行名字(BankName)
		setBankName(json.optString("bankName"));
		// 卡持有人(CardHolder)
		setCardHolder(json.optString("cardHolder"));
		// 信用卡额度(CardLimit)
		setCardLimit(json.optString("cardLimit"));
		// 卡号(CardNo)
		setCardNo(json.optString("cardNo"));
		// 欠款
		setDebt(json.optString("debt"));
		// 免息期
		setFreeDays(json.optInt("freeDays"));
		// 待还款
		setLeftDebt(json.optString("leftDebt"));
	}

	/**
	 * freeDays is a boxed Integer that stays null until set; the JSON constructor always sets it,
	 * using 0 when the key is missing.
	 */
	public Integer getFreeDays() {
		return freeDays;
	}

	public void setFreeDays(Integer freeDays) {
		this.freeDays = freeDays;
	}

	public String getLeftDebt() {
		return leftDebt;
	}

	public void setLeftDebt(String leftDebt) {
		this.leftDebt = leftDebt;
	}

	public String getDebt() {
		return debt;
	}

	public void setDebt(String debt) {
		this.debt = debt;
	}

}
