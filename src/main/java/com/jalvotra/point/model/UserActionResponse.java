/*
 * A msgpack message whose only field is the response status, stored at index 0.
 */
package com.jalvotra.point.model;

import com.jalvotra.point.model.vo.ResponseStatus;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

@Message
public class UserActionResponse {

    /**
     * Marked not nullable, so msgpack rejects a null status when it packs or unpacks it.
     */
    @NotNullable
    @Index(0)
    public ResponseStatus status;

    @Override
    public String toString() {
        return "UserActionResponse{" +
                "status=" + status +
                '}';
    }
}
