/*
 * MessagePack request for detailed entries, carrying one field at index 0: the last update time.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

@Message
public class BAANbkDetailedEntryListRequest
{

	/**
	 * Index fixes its slot in the packed array, independent of field order.
	 */
	@NotNullable
	@Index(value = 0)
	public long lastUpdateTime; // 上次更新明细条目的时间

	@Override
	public String toString() {
		return "BAANbkDetailedEntryListRequest{"
				+ "lastUpdateTime=" + lastUpdateTime
				+ '}';
	}
}
