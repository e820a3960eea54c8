/*
 * MessagePack request polling login status by its tId.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAALoginStatusRequest
{
	@NotNullable
	@Index(value = 0)
	public String tId;

	/**
	 * Boxed Long, so it may stay null and be left out.
	 */
	@Optional
	@Index(value = 1)
	public Long blockSeconds;
}
