package com.lanrovan.sdk.bindcommon.protocol.request;

/**
 * Asks whether the user has bound a phone number; it has no fields.
 */
public class BACUserPhoneBindStateRequest {
}
