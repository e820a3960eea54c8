package com.lanrovan.sdk.bindacc.protocol.result;

/**
 * The subclass pins T to BAANbkDetailedEntryListResult$Data for Gson.
 */
public class BAANbkDetailedEntryListResult extends BAABaseResult<BAANbkDetailedEntryListResult$Data> {
}
