package com.lanrovan.sdk.bindacc.protocol.result;

/**
 * The subclass pins T so data decodes into the matching Data type.
 */
public class BAARemoveBrokerAccountResult extends BAABaseResult<BAARemoveBrokerAccountResult$Data> {
}
