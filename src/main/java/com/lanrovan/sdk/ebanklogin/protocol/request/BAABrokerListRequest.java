/*
 * Gson request body for fetching the broker list, sending a protocol version and the time of the
 * last list update.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BAABrokerListRequest implements Serializable {
	@SerializedName(value = "protocolVersion")
	public int protocolVersion = 2;

	@SerializedName(value = "lastModifyTime")
	public long lastModifyTime; //上次更新证券列表的时间

	@Override
	public String toString() {
		return "BAABrokerListRequest{"
				+ "lastModifyTime=" + lastModifyTime
				+ '}';
	}
}
