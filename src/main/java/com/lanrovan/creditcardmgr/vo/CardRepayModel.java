/*
 * Carries one card's repayment and bill figures, mostly as strings that start as empty text, for
 * msgpack serialization via @Message and for Java Serializable. The three *Secs getters pass their
 * stored millisecond strings through getRealTime, so callers see a month-day text such as 3月7日.
 * getRealRepaydateSecs gives the raw repayment value instead. getCreditLinesString folds the list
 * of credit lines into one display string, and getCurrentPeriodBillTime formats its raw value
 * through StringUtils2.formatMonthDay on every call. The other members are plain accessors.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.msgpack.annotation.Message;

import unnamed.CollectionUtils;
import unnamed.StringUtils2;

@Message
public class CardRepayModel implements Serializable {

	/**
	 * Starts as null, unlike most fields below, which start as empty text.
	 */
	private List<CreditLine> creditLines;
	private String currentPeriodBillTime;
	private String action = "";
	private String billdate = "";
	/**
	 * Holds a millisecond timestamp as text, as do the two fields around it; their getters return
	 * a month-day string, and any non-numeric content, including the empty default, comes back
	 * unchanged.
	 */
	private String billdateSecs = "";
	private String nextBilldateSecs = "";
	private int billday = 0;
	private String col1 = "";
	private String col2 = "";
	private String col4 = "";
	private String flag2 = "";
	private String freedays = "";
	private String leftDebt = "";
	private String limit = "";
	private String listAmount = "";
	private String minRepay = "";
	private String minRepayDesc = "";
	private String repayday = "";
	private String repaydate = "";
	private String repaydateSecs = "";
	private String topAmount = "";
	private String cardStatus = "";
	private int payOffStatus = 0;
	private String totalRepayMoney = "";
	private String lastBillMoney = "";
	private String creditScore = "";
	private CardCouponModel cardCouponModel = new CardCouponModel();
	private String col32 = "";
	/**
	 * Starts at -1, unlike the other int fields, which start at 0.
	 */
	private int statusId = -1;



	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol32() {
		return col32;
	}

	public void setCol32(String col32) {
		this.col32 = col32;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getRepaydate() {
		return repaydate;
	}

	public void setRepaydate(String repaydate) {
		this.repaydate = repaydate;
	}

	public String getRepaydateSecs() {
		return getRealTime(repaydateSecs);
	}

	public void setRepaydateSecs(String repaydateSecs) {
		this.repaydateSecs = repaydateSecs;
	}

	public String getBilldateSecs() {
		return getRealTime(billdateSecs);
	}

	public void setBilldateSecs(String billdateSecs) {
		this.billdateSecs = billdateSecs;
	}

	public String getNextBilldateSecs() {
		return getRealTime(nextBilldateSecs);
	}

	public void setNextBilldateSecs(String nextBilldateSecs) {
		this.nextBilldateSecs = nextBilldateSecs;
	}

	public String getMinRepayDesc() {
		return minRepayDesc;
	}

	public void setMinRepayDesc(String minRepayDesc) {
		this.minRepayDesc = minRepayDesc;
	}

	public String getTotalRepayMoney() {
		return totalRepayMoney;
	}

	public void setLastBillMoney(String lastBillMoney) {
		this.lastBillMoney = lastBillMoney;
	}

	public String getLastBillMoney() {
		return lastBillMoney;
	}

	public void setTotalRepayMoney(String totalRepayMoney) {
		this.totalRepayMoney = totalRepayMoney;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBilldate() {
		return billdate;
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}

	public int getBillday() {
		return billday;
	}

	public void setBillday(int billday) {
		this.billday = billday;
	}

	public String getCol1() {
		return col1;
	}

	public void setCol1(String col1) {
		this.col1 = col1;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}


	public String getFlag2() {
		return flag2;
	}

	public void setFlag2(String flag2) {
		this.flag2 = flag2;
	}

	public String getFreedays() {
		return freedays;
	}

	public void setFreedays(String freedays) {
		this.freedays = freedays;
	}

	public String getLeftDebt() {
		return leftDebt;
	}

	public void setLeftDebt(String leftDebt) {
		this.leftDebt = leftDebt;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getListAmount() {
		return listAmount;
	}

	public void setListAmount(String listAmount) {
		this.listAmount = listAmount;
	}

	public String getMinRepay() {
		return minRepay;
	}

	public void setMinRepay(String minRepay) {
		this.minRepay = minRepay;
	}

	public String getRepayday() {
		return repayday;
	}

	public void setRepayday(String repayday) {
		this.repayday = repayday;
	}

	public String getTopAmount() {
		return topAmount;
	}

	public void setTopAmount(String topAmount) {
		this.topAmount = topAmount;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public int getPayOffStatus() {
		return payOffStatus;
	}

	public void setPayOffStatus(int payOffStatus) {
		this.payOffStatus = payOffStatus;
	}

	public String getCreditScore() {
		return creditScore;
	}

	public String getCurrentPeriodBillTime() {
		return StringUtils2.formatMonthDay(currentPeriodBillTime);
	}

	public List<CreditLine> getCreditLines() {
		return creditLines;
	}

	/**
	 * Joins the usable credit lines as sign followed by limit. The first is written bare and each
	 * later one is wrapped in parentheses, so lines (¥, 10000) and ($, 2000) give ¥10000($2000).
	 */
	public String getCreditLinesString(){
		// An empty list gets the 未知 (unknown) placeholder.
		if(CollectionUtils.isEmpty(creditLines)){
			return "未知";
		}
		String creditLinesText = "";
		boolean primary = true;
		for(CreditLine line : creditLines){
			// Lines whose limit StringUtils2.isUnknown flags are skipped and do not take the bare
			// first slot.
			if (StringUtils2.isUnknown(line.getLimit())) {
			    continue;
            }
			creditLinesText = creditLinesText + (primary ? "" : "(") + line.getSign() + line.getLimit() + (primary ? "" : ")");
			// Cleared only after a line is appended, so a skipped leading line leaves the next
			// usable line unbracketed.
			primary = false;
		}
		// Reached when the list has lines but every one was skipped, so nothing was appended; the
		// same placeholder as for an empty list is returned.
		if(StringUtils2.isNullOrEmpty(creditLinesText)){
			return "未知";
		}
		return creditLinesText;
	}

	/**
	 * 获取真实的时间，如果失败，返回原来的串
	 *
	 * @param in 长串的时间
	 * @return 2月7日，或者 in
	 */
	private String getRealTime(String in) {
		long timeInMill;
		try {
			// Long.parseLong throws NumberFormatException on empty text, null or decimal text, and
			// that sends the raw input back unchanged.
			timeInMill = Long.parseLong(in);
		} catch (Exception e) {
			return in;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMill);
		// Calendar.MONTH is zero-based, hence the +1. The conversion uses the default time zone;
		// in a UTC zone the input "0" yields 1月1日.
		int month = c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		return month + "月" + date + "日";
	}

	/**
	 * Raw counterpart of getRepaydateSecs: returns the stored string without the month-day
	 * conversion, for callers that need the timestamp itself.
	 */
	public String getRealRepaydateSecs() {
		return repaydateSecs;
	}

	public CardCouponModel getCardCouponModel() {
		return cardCouponModel;
	}

	public void setCardCouponModel(CardCouponModel cardCouponModel) {
		this.cardCouponModel = cardCouponModel;
	}

	/**
	 * Prints only the fields listed here; the timestamp, credit-line, coupon, score, status and
	 * col4/col32 fields are left out.
	 */
	@Override
	public String toString() {
		return "CardRepayModel{" +
				"action='" + action + '\'' +
				", billdate='" + billdate + '\'' +
				", billday=" + billday +
				", col1='" + col1 + '\'' +
				", col2='" + col2 + '\'' +
				", flag2='" + flag2 + '\'' +
				", freedays='" + freedays + '\'' +
				", leftDebt='" + leftDebt + '\'' +
				", limit='" + limit + '\'' +
				", listAmount='" + listAmount + '\'' +
				", minRepay='" + minRepay + '\'' +
				", repayday='" + repayday + '\'' +
				", topAmount='" + topAmount + '\'' +
				", cardStatus='" + cardStatus + '\'' +
				", payOffStatus=" + payOffStatus +
				'}';
	}
}
