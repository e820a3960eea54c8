package com.lanrovan.creditguard.protocol.vo;

/**
 * The outcome the credit guard service puts in each answer: code 0 is success, any other code
 * comes with a message for the user.
 */
public class Status {
    public int code;
    public String msg;
}
