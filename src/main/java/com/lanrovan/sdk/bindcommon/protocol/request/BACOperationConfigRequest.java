package com.lanrovan.sdk.bindcommon.protocol.request;

/**
 * Asks for the operation settings (banners) changed since lastUptTime.
 */
public class BACOperationConfigRequest {
    public long lastUptTime;
}
