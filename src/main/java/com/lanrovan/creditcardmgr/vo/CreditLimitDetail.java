/*
 * Pairs a credit account id with an int credit line; with no @Index on either field, MessagePack
 * packs them in declaration order.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

import org.msgpack.annotation.Message;

/**
 * 信用卡额度
 */
@Message
public class CreditLimitDetail implements Serializable {
	// 信用卡账户id
	private long accountId;
	// 信用额度
	private int creditLine;

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public int getCreditLine() {
		return creditLine;
	}

	public void setCreditLine(int creditLine) {
		this.creditLine = creditLine;
	}

}
