/*
 * Login request for an already saved entry, with MessagePack slot indices for the entry, password,
 * save flag and identification.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACIdentificationInfo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAALoginByEntryRequest
{
	@NotNullable
	@Index(value = 0)
	public long entryId;

	@NotNullable
	@Index(value = 2)
	public boolean isSavePwd;
	@Optional
	@Index(value = 1)
	public String password;

	@Optional
	@Index(value = 3)
	public BACIdentificationInfo identification;

	public String publicKeyId;

	public String select;
	public boolean isCreditCard;
}
