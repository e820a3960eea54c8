package com.jalvotra.creditcard.task;

import org.json.JSONObject;

/** Takes the result out of the envelope (an empty object when it holds none). */
public class ResultParser implements BaseHttpTask.Parser {
    @Override
    public Object parse(Object in) {
        JSONObject data = ((JSONObject) in).optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}
