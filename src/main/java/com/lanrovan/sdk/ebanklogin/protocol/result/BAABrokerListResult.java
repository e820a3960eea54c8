/*
 * Broker list response whose Data holds the list, its last change time and a flag, and can merge
 * in brokers cached on the device.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.sdk.bindcommon.protocol.result.BACBaseResult;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import unnamed.EmptyCheck;

public class BAABrokerListResult extends BACBaseResult<BAABrokerListResult.Data>
{

	@Message
	public static class Data
	{

		@NotNullable
		@Index(value = 0)
		@SerializedName(value = "lastModTime")
		public long lastModTime; //证券列表最后更新时间

		@Optional
		@Index(value = 1)
		@SerializedName(value = "brokers")
		public List<BAABroker> brokers; // 证券列表

		@Optional
		@Index(value = 2)
		@SerializedName(value = "isSupperVirtualBroker")
		public boolean isSupperVirtualBroker;

		// 合并缓存数据
		public void mergeCache(List<BAABroker> cacheBrokers) {
			// With no cache, brokers stays exactly as parsed and is not sorted.
			if (EmptyCheck.isEmpty(cacheBrokers)) {
				return;
			}

			//去重
			List<BAABroker> result = new ArrayList<>();
			final HashSet<String> brokerIds = new HashSet<>();
			if (!EmptyCheck.isEmpty(brokers)) {
				for (BAABroker broker: brokers) {
					if (broker == null) {
						continue;
					}

					// Server duplicates are both kept, since result is added to without checking
					// the set; the set only filters cached entries.
					brokerIds.add(broker.brokerId);
					result.add(broker);
				}
			}

			for (BAABroker broker: cacheBrokers) {
				if (broker == null || brokerIds.contains(broker.brokerId)) {
					continue;
				}

				brokerIds.add(broker.brokerId);
				result.add(broker);
			}

			//排序
			Collections.sort(result, new Comparator<BAABroker>() {
				@Override
				public int compare(BAABroker lhs, BAABroker rhs) {
					return lhs.orderNo - rhs.orderNo;
				}
			});

			// Replaces the list even when brokers was null or empty, leaving just the cached
			// brokers.
			brokers = result;
		}

		@Override
		public String toString() {
			return "Data{"
					+ "lastModTime=" + lastModTime
					+ ", brokers=" + brokers
					+ ", isSupperVirtualBroker=" + isSupperVirtualBroker
					+ '}';
		}
	}
}
