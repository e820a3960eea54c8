/*
 * Holds a pair of type ids, fromTypeId at MessagePack index 0 and toTypeId at index 1; the
 * no-argument constructor leaves both 0.
 */
package com.lanrovan.creditcardmgr.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

@Message
public class FlowLinkTypeRelation {

    @Index(0)
    public long fromTypeId;

    @Index(1)
    public long toTypeId;

    public FlowLinkTypeRelation() {
        
    }
    
    public FlowLinkTypeRelation(long a, long b) {
        super();
        this.fromTypeId = a;
        this.toTypeId = b;
    }

}
