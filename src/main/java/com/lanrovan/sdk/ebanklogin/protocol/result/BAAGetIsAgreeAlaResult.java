/*
 * Gson model of an agreement check response, mapping the boolean data field to ischecked.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankBaseResult;

public class BAAGetIsAgreeAlaResult extends BAABankBaseResult<BAAGetIsAgreeAlaResult>
{
	@SerializedName(value = "code")
	private int code;

	@SerializedName(value = "error")
	private Object error;

	/**
	 * The response's data field is read as a boolean.
	 */
	@SerializedName(value = "data")
	private boolean ischecked;

	@SerializedName(value = "needRetry")
	private Object needRetry;

	public boolean ischecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
