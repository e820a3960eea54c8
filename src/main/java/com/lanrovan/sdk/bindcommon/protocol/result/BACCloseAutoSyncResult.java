package com.lanrovan.sdk.bindcommon.protocol.result;

/**
 * Answer to turning off the automatic update of an entry; it carries no data.
 */
public class BACCloseAutoSyncResult extends BACBaseResult<Object> {
}
