package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

/**
 * Answer of the event check; the service only reads that it came.
 */
public class EventData implements JsonDeserializable<EventData> {

    @Override
    public EventData fromJson(String json) {
        return new Gson().fromJson(json, EventData.class);
    }
}
