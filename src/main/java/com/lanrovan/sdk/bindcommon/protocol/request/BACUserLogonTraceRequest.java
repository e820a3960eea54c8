package com.lanrovan.sdk.bindcommon.protocol.request;

/**
 * Asks for up to count login records, newer (forward) or older than lastUpdateTime.
 */
public class BACUserLogonTraceRequest {
    public boolean forward;
    public long lastUpdateTime;
    public int count;
}
