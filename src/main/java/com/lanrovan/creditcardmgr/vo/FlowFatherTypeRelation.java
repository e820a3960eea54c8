/*
 * Carries two long id arrays for MessagePack, with @Index fixing fatherIds at position 0 and
 * childIds at position 1.
 */
package com.lanrovan.creditcardmgr.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

import unnamed.FieldName;

@Message
public class FlowFatherTypeRelation {

    @Index(0)
    @FieldName(name = "fatherIds")
    public long[] fatherIds;
    
    @Index(1)
    @FieldName(name = "childIds")
    public long[] childIds;

}
