/*
 * Request for a public key of the given type.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

public class BAAPublicKeyRequest
{
	public String type;
}
