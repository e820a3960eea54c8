package com.jalvotra.creditcard.task;

import org.json.JSONObject;

/** Reads the answer's envelope: a code other than 0 fails with the answer's error text. */
public class HeaderParser implements BaseHttpTask.Parser {
    @Override
    public Object parse(Object in) throws Exception {
        JSONObject answer = new JSONObject((String) in);
        if (answer.optInt("code", -1) != 0) {
            throw new Exception(answer.optString("error"));
        }
        return answer;
    }
}
