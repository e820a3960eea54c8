/*
 * Wraps an org.json.JSONObject so it can be produced through the JsonDeserializable and Chainable
 * interfaces; this class has the same simple name as the wrapped type, so both have to be written
 * fully qualified.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import unnamed.Chainable;

public class JSONObject implements Chainable<com.lanrovan.creditcardmgr.vo.ListData.JSONObject>,
        unnamed.JsonDeserializable<com.lanrovan.creditcardmgr.vo.ListData.JSONObject> {
    private org.json.JSONObject jsonObject;

    public JSONObject(){

    }

    public JSONObject(org.json.JSONObject obj){
        jsonObject = obj;
    }

    /**
     * Text that fails to parse gives null instead of an exception; a parsed object is wrapped by
     * the overload below.
     */
    @Override
    public com.lanrovan.creditcardmgr.vo.ListData.JSONObject fromJson(String json) {
        try {
            return fromJson(new org.json.JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public org.json.JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public com.lanrovan.creditcardmgr.vo.ListData.JSONObject fromJson(org.json.JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            // The new wrapper holds the given instance itself, with no copy.
            return new com.lanrovan.creditcardmgr.vo.ListData.JSONObject(obj);
        }
    }
}
