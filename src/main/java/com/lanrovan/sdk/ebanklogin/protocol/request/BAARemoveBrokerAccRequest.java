/*
 * Gson request body that names the broker account to remove by its ID.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request;

import com.google.gson.annotations.SerializedName;

public class BAARemoveBrokerAccRequest
{

	@SerializedName(value = "accountId")
	public long accountId; // 券商账户ID

	@Override
	public String toString() {
		return "BAARemoveBrokerAccRequest{"
				+ "accountId=" + accountId
				+ '}';
	}
}
