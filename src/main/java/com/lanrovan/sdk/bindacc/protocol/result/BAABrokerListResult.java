package com.lanrovan.sdk.bindacc.protocol.result;

/**
 * Subclassing fixes T, so Gson can resolve data as BAABrokerListResult$Data.
 */
public class BAABrokerListResult extends BAABaseResult<BAABrokerListResult$Data> {
}
