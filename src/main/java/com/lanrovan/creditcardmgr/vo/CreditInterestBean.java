/*
 * Aggregates credit-card totals read from JSON: card count, total limit, total left debt, maximum
 * free days, total debt and a list with one CreditInterestDetail per card. fromJson(String) parses
 * text into a JSONObject and delegates to fromJson(JSONObject), which builds a fresh bean instead
 * of filling this one, so any instance can act as a factory. The object form returns null for null
 * input, and the string form returns null for text that is not valid JSON.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonDeserializable;

/**
 * 
 * 所有信用卡即将到期的信息
 */
public class CreditInterestBean implements Chainable<CreditInterestBean>, JsonDeserializable<CreditInterestBean>,
		Serializable {

	/**
	 *	总卡数目 
	 */
	private int totalcardCount;

	/**
	 *	总的信用额度
	 */
	private String totalCardLimit;

	/**
	 *	总的待还
	 */
	private String totalLeftDebt;

	/**
	 *	最大的免息期
	 */
	private int maxFreeDays;

	/**
	 *	总的欠款
	 */
	private String totalDebt;

	/**
	 *	每一张卡的对应信息
	 */
	private List<CreditInterestDetail> creditAccountDtoList;

	public int getTotalcardCount() {
		return totalcardCount;
	}

	public void setTotalcardCount(int totalcardCount) {
		this.totalcardCount = totalcardCount;
	}

	public String getTotalCardLimit() {
		return totalCardLimit;
	}

	public void setTotalCardLimit(String totalCardLimit) {
		this.totalCardLimit = totalCardLimit;
	}

	public String getTotalLeftDebt() {
		return totalLeftDebt;
	}

	public void setTotalLeftDebt(String totalLeftDebt) {
		this.totalLeftDebt = totalLeftDebt;
	}

	public int getMaxFreeDays() {
		return maxFreeDays;
	}

	public void setMaxFreeDays(int maxFreeDays) {
		this.maxFreeDays = maxFreeDays;
	}

	public String getTotalDebt() {
		return totalDebt;
	}

	public void setTotalDebt(String totalDebt) {
		this.totalDebt = totalDebt;
	}

	public List<CreditInterestDetail> getCreditAccountDtoList() {
		return creditAccountDtoList;
	}

	public void setCreditAccountDtoList(
			List<CreditInterestDetail> creditAccountDtoList) {
		this.creditAccountDtoList = creditAccountDtoList;
	}

	// 将JSONArray转换为列表，无法解析的元素被跳过
	public void setCreditAccountDtoList(JSONArray array) {
		// A new list replaces the old one on every call, so a null array leaves an empty list
		// rather than null.
		this.creditAccountDtoList = new ArrayList<CreditInterestDetail>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A non-object element fails the cast and lands in the catch, so an array like
				// [obj, 5, obj] yields two entries.
				try {
					creditAccountDtoList
							.add(new CreditInterestDetail((JSONObject) array
									.get(i)));
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public CreditInterestBean fromJson(JSONObject json) {

		if (json == null) {
			return null;
		}

		CreditInterestBean bean = new CreditInterestBean();

		// optString and optInt fall back to an empty string and 0 for missing keys, so absent
		// totals read as "" and 0 instead of failing.
		bean.setTotalCardLimit(json.optString("totalCardLimit"));
		bean.setTotalLeftDebt(json.optString("totalLeftDebt"));
		bean.setMaxFreeDays(json.optInt("maxFreeDays"));
		bean.setTotalDebt(json.optString("totalDebt"));
		bean.setTotalcardCount(json.optInt("totalcardCount"));

		// optJSONArray gives null for a missing or non-array value, which the setter turns into an
		// empty list.
		bean.setCreditAccountDtoList(json.optJSONArray("creditAccountDtoList"));

		return bean;
	}


	@Override
	public CreditInterestBean fromJson(String raw) {
		try {
			return fromJson(new JSONObject(raw));
		} catch (org.json.JSONException e) {
			return null;
		}
	}
}
