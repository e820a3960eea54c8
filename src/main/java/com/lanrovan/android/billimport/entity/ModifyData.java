/*
 * Holds editable credit-card details, with defaults that mean "unset": "0" for id, 0 for bank id
 * and days, and "-1" for amounts. The amount setters parse their text and keep a numeric copy
 * beside it, and the payment setter also rewrites the text. toJsonObject emits only fields that
 * differ from these defaults.
 */
package com.lanrovan.android.billimport.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillImportTextUtils;

public class ModifyData implements Serializable, Cloneable
{
	private String id = "0";
	
	private String fullCardNo = null;// 卡号
	
	private long bankId = 0;//银行id
	
	private String cardHolder = null;//持卡人
	
	private int billday = 0;//账单日
	
	private int repayday = 0;//还款日
	
	/**
	 * "-1" is the unset marker that toJsonObject checks, and the numeric copies start at the
	 * matching -1.
	 */
	private String cardLimitString = "-1";//信用额度
	
	private String paymentString = "-1";//最低还款额度
	
	private float cardLimit = -1;
	
	private double payment = -1;
	
	private String bankName;
	
	public String getShowType()
	{
		return showType;
	}
	
	public void setShowType(String showType)
	{
		this.showType = showType;
	}
	
	private String showType = "";
	
	public ModifyData()
	{
	}
	
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getFullCardNo()
	{
		return fullCardNo;
	}

	public void setFullCardNo(String fullCardNo)
	{
		this.fullCardNo = fullCardNo;
	}

	public long getBankId()
	{
		return bankId;
	}

	public void setBankId(long bankId)
	{
		this.bankId = bankId;
	}

	public String getCardHolder()
	{
		return cardHolder;
	}

	public void setCardHolder(String cardHolder)
	{
		this.cardHolder = cardHolder;
	}

	public int getBillday()
	{
		return billday;
	}

	public void setBillday(int billday)
	{
		this.billday = billday;
	}

	public int getRepayday()
	{
		return repayday;
	}

	public void setRepayday(int repayday)
	{
		this.repayday = repayday;
	}

	public String getCardLimitString()
	{
		return cardLimitString;
	}

	public void setCardLimitString(String cardLimitString)
	{
		// The text is parsed first, so malformed text throws NumberFormatException before either
		// field changes. The text itself is stored as given: "5000.0" stays "5000.0".
		this.cardLimit = Float.parseFloat(cardLimitString);// 设置对应的float值
		this.cardLimitString = cardLimitString;
	}

	public String getPaymentString()
	{
		return paymentString;
	}

	public void setPaymentString(String paymentString)
	{
		this.payment = Double.parseDouble(paymentString);
		// Whole values drop their decimals: "300.0" gives "300", and "-1" stays "-1". Other values
		// are formatted to two places, so "12.5" becomes "12.50".
		if (payment == (int)payment)
		{
			this.paymentString = (int)payment + "";		
		}
		else
		{
			// The BigDecimal is built from the input text, not from the double, so the digits come
			// from what was passed in.
			paymentString = new DecimalFormat("0.00").format(new BigDecimal(paymentString));
			this.paymentString = paymentString;
		}
	}
	
	public String getBankName()
	{
		return bankName;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}
	
	public float getCardLimit()
	{
		return cardLimit;
	}

	public double getPayment()
	{
		return payment;
	}

	@Override
	public String toString()
	{
		return "ModifyData{" +
				"id=" + id +
				", fullCardNo='" + fullCardNo + '\'' +
				", bankId=" + bankId +
				", cardHolder='" + cardHolder + '\'' +
				", billday=" + billday +
				", repayday=" + repayday +
				", cardLimitString=" + cardLimitString +
				", paymentString=" + paymentString +
				", bankName='" + bankName + '\'' +
				'}';
	}

	public JSONObject toJsonObject(){
    	// An untouched object yields an empty JSON object. bankName, showType and the numeric
    	// copies are never written, and the card number goes under the key cardNo.
    	JSONObject jsonObject = new JSONObject();
		try {
			try {
				if(!TextUtils.equals(getId(), "0")){
					jsonObject.put("id", getId());
				}
				if(!BillImportTextUtils.isBlank(getFullCardNo())){
					jsonObject.put("cardNo", getFullCardNo());
				}
				if(getBankId() > 0){
					jsonObject.put("bankId", getBankId());
				}
				if(!BillImportTextUtils.isBlank(getCardHolder())){
					jsonObject.put("cardHolder", getCardHolder());
				}
				if(getBillday() > 0){
					jsonObject.put("billday", getBillday());
				}
				if(getRepayday() > 0){
					jsonObject.put("repayday", getRepayday());
				}
				if(!TextUtils.equals(getCardLimitString(), "-1")){
					jsonObject.put("cardLimitString", String.valueOf(getCardLimitString()));
				}
				if(!TextUtils.equals(getPaymentString(), "-1")){
					jsonObject.put("paymentString", String.valueOf(getPaymentString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch(Throwable throwable) {
		}
		// Any failure while filling is swallowed, and the object built so far is returned.
		return jsonObject;
	}

	@Override
	public Object clone() {
		ModifyData o = null;
		try{
			// This is a field-by-field copy that shares the same String references. The class
			// implements Cloneable, so the catch cannot fire and null is not returned.
			o = (ModifyData) super.clone();
		}catch (CloneNotSupportedException e){
			e.printStackTrace();
		}
		return o;
	}
}
