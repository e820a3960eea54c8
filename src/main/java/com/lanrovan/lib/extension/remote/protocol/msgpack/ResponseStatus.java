package com.lanrovan.lib.extension.remote.protocol.msgpack;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

/**
 * Status block at index 0 of every msgpack result: responseCode 200 means the request succeeded,
 * responseInfo carries the server's message.
 */
@Message
public class ResponseStatus {

    public static final int SUCCEED = 200;

    @Index(0)
    public int responseCode;

    @Index(1)
    @Optional
    public String responseInfo;

    public boolean isSucceed() {
        return responseCode == SUCCEED;
    }

    @Override
    public String toString() {
        return "ResponseStatus{responseCode=" + responseCode + ", responseInfo='" + responseInfo + "'}";
    }
}
