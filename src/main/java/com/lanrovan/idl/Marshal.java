package com.lanrovan.idl;

/** A model filled field by field: decode receives each field's number and its value. */
public interface Marshal {
    void decode(int fieldId, Object object);
}
