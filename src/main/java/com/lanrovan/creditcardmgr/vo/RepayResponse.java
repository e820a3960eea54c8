/*
 * Holds the result of a repay request, a success flag and a message. With no setters, the fields
 * get values only from Gson parsing.
 */
package com.lanrovan.creditcardmgr.vo;

import java.lang.reflect.Type;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RepayResponse implements JsonDeserializable<RepayResponse> {

    /**
     * Gson fills this from the JSON key isSuccess, matched by field name.
     */
    private boolean isSuccess;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public RepayResponse fromJson(String json) {
        Gson parser = new Gson();
        // This class is not generic, so the TypeToken gives the same result as passing
        // RepayResponse.class.
        Type type = new TypeToken<RepayResponse>() {
        }.getType();
        RepayResponse repayResponse = parser.fromJson(json, type);
        return repayResponse;
    }
}
