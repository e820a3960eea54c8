/*
 * MessagePack fields asking for import progress of a set of entries.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAAImportProgressRequest
{
	@NotNullable
	@Index(value = 0)
	public List<Long> entryIds;

	/**
	 * A boxed Long, so it can be left null and omitted.
	 */
	@Optional
	@Index(value = 1)
	public Long blockSeconds;
}
