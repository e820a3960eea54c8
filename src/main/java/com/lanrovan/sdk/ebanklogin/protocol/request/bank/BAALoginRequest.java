package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

import android.support.annotation.Nullable;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACIdentificationInfo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * Login request for a new bank entry, with MessagePack slots 0 to 7 for bank, account type, name,
 * password, save flag, identification, simple account and loan product.
 */
public class BAALoginRequest
{
	@NotNullable
	@Index(value = 0)
	public long bankId;

	@NotNullable
	@Index(value = 1)
	public int accType;

	@NotNullable
	@Index(value = 2)
	public String entryName;

	@NotNullable
	@Index(value = 3)
	public String password;

	@NotNullable
	@Index(value = 4)
	public boolean isSavePwd;

	@Optional
	@Index(value = 5)
	public BACIdentificationInfo identification;

	@Nullable
	@Index(value = 6)
	public long simpleAccountId;

	@Nullable
	@Index(value = 7)
	public String loanProductCode;

	public String publicKeyId;

	public String select;
	public String accessName;

	public boolean isCreditCard;
	/** The session a web login page left, and that page's extra data (shopping-account login). */
	public String sessionData;
	public String extraData;
}
