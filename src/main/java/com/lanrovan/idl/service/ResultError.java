package com.lanrovan.idl.service;

/**
 * A failed service call as the finance pages receive it: the service's code and message.
 */
public class ResultError {
    public final int code;
    public final String message;

    public ResultError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
