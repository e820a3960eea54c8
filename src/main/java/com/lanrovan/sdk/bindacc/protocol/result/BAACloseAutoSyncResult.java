package com.lanrovan.sdk.bindacc.protocol.result;

/**
 * Subclassing fixes T so Gson knows the data type.
 */
public class BAACloseAutoSyncResult extends BAABaseResult<BAACloseAutoSyncResult$Data> {
}
