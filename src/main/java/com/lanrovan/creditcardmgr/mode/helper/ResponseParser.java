package com.lanrovan.creditcardmgr.mode.helper;

import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;

import org.json.JSONObject;

/**
 * Reads the status head (statusCode, desc, tokens) of an answer of the mailbox service; null when
 * there is no answer.
 */
public class ResponseParser {
    public static ResponseStatus parseStatus(JSONObject json) {
        return json == null ? null : new ResponseStatus(json);
    }
}
