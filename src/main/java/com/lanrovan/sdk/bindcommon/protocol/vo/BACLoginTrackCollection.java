package com.lanrovan.sdk.bindcommon.protocol.vo;

import java.util.List;

/**
 * The login records kept on the device, newest first, with the time of the newest.
 */
public class BACLoginTrackCollection {
    public List<BACUserLogonRecord> loginTracks;
    public long lastUpdateTime;
}
