/*
 * MessagePack message carrying only a ResponseStatus in its status field.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

import org.msgpack.annotation.Message;

@Message
public class UserInfoResult{
    public ResponseStatus status;
}
