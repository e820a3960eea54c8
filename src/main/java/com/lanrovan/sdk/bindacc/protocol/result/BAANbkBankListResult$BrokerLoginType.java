package com.lanrovan.sdk.bindacc.protocol.result;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BAANbkBankListResult$BrokerLoginType {

    @Index(0)
    @NotNullable
    public String brokerId;

    /**
     * typeCode is a required primitive; additionalAuth at index 4 may be null.
     */
    @Index(1)
    @NotNullable
    public int typeCode;

    @Index(2)
    @Optional
    public String typeName;

    @Index(3)
    @Optional
    public String compId;

    /**
     * additionalAuth is an Integer and null when absent, so unbox it only after a null check.
     */
    @Index(4)
    @Optional
    public Integer additionalAuth;
}
