/*
 * Remove-account response whose Data has no fields.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import com.lanrovan.sdk.bindcommon.protocol.result.BACBaseResult;

public class BAARemoveBrokerAccountResult extends BACBaseResult<BAARemoveBrokerAccountResult.Data>
{
	public class Data
	{

		@Override
		public String toString() {
			return "Data{}";
		}
	}
}
