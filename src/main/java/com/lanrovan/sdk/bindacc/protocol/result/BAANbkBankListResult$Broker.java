package com.lanrovan.sdk.bindacc.protocol.result;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

@Message
public class BAANbkBankListResult$Broker {

    /**
     * id is required on the wire; the other fields may be absent.
     */
    @Index(0)
    @NotNullable
    public String id;

    @Index(1)
    @Optional
    public String name;

    @Index(2)
    @Optional
    public List<BAANbkBankListResult$BrokerLoginType> loginTypes;

    @Index(3)
    @NotNullable
    public int orderNo;

    /**
     * isAvailable is a Boolean, so it is null when omitted. Unboxing it without a check throws.
     */
    @Index(4)
    @Optional
    public Boolean isAvailable;
}
