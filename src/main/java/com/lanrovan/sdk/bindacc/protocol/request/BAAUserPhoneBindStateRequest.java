package com.lanrovan.sdk.bindacc.protocol.request;

/**
 * Asks whether the user has bound a phone number; it has no fields.
 */
public class BAAUserPhoneBindStateRequest {
}
