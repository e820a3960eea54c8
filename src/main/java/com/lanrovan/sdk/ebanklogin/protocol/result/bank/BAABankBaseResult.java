/*
 * Serializable base with no members, extended by each bank result type in this package.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import java.io.Serializable;

public class BAABankBaseResult<T> implements Serializable {
}
