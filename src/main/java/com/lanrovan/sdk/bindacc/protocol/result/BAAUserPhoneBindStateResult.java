package com.lanrovan.sdk.bindacc.protocol.result;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * Whether the user has bound a phone number, and which.
 */
public @Message
class BAAUserPhoneBindStateResult {

    @Index(0)
    @NotNullable
    public ResponseStatus status;

    @Index(1)
    @Optional
    public Boolean isBind;

    @Index(2)
    @Optional
    public String associatedPhone;
}
