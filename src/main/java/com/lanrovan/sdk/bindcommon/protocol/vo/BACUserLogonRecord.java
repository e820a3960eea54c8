/*
 * A record of one logon, holding its time, a name, a bank name and mId. Two records are equal when
 * their mId values match, whatever the other fields hold.
 */
package com.lanrovan.sdk.bindcommon.protocol.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

public @Message
class BACUserLogonRecord {

    @Index(0)
    @NotNullable
    public long logonTime;

    @Index(1)
    @NotNullable
    public String name;

    @Index(2)
    @NotNullable
    public String bankName;

    @Index(3)
    @NotNullable
    public long mId;

    public BACUserLogonRecord() {
    }

    @Override
    public String toString() {
        return "BACUserLogonRecord{" +
                "logonTime=" + logonTime +
                ", name='" + name + '\'' +
                ", bankName='" + bankName + '\'' +
                ", mId=" + mId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Any other object, null included, falls to Object identity, which gives false because
        // that object cannot be this one.
        if (o instanceof BACUserLogonRecord) {
            return mId == ((BACUserLogonRecord) o).mId;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // This is the same mixing that Long.hashCode uses, so equal mIds always get equal hashes.
        // For mId 2^32+2, the high word 1 is XORed into the low word 2, which gives 3.
        return (int) (mId ^ (mId >>> 32));
    }
}
