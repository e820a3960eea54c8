/*
 * A msgpack message whose only field is a list of user action logs, stored at index 0.
 */
package com.jalvotra.point.model;

import com.jalvotra.point.model.vo.UserActionLog;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

@Message
public class UserActionRequest {

    /**
     * Marked optional, so the list may be null or absent when packed or unpacked.
     */
    @Index(0)
    @Optional
    public List<UserActionLog> logs;

    @Override
    public String toString() {
        return "UserActionRequest{" +
                "logs=" + logs +
                '}';
    }
}
