/*
 * Request holding the time of the last bank list update.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

public class BAABankListRequest
{
	//上次更新银行列表的时间
	public long lastUpdateTime;
}
