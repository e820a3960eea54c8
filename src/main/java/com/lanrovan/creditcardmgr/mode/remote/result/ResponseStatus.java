/*
 * Parses the status header of a server reply into public fields and answers the checks callers
 * make on it. The success and expiry checks compare status with the constants, while the refresh
 * check compares tokenCode. The whole source object is kept as text in json. Both fromJson methods
 * return a new instance and leave the receiver unchanged.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

import org.json.JSONObject;
import org.msgpack.annotation.Message;

import unnamed.Chainable;

/**
 * 服务器返回的状态头结果，提前这个来判定服务执行状态
 */
@Message
public class ResponseStatus  implements Chainable<ResponseStatus>, unnamed.JsonDeserializable<ResponseStatus> {
    public static final int OVEREXPIRE = -11;  //token过期
    public static final int ERROR = -1;
    public static final int SUCCESS = 1;
    public static final int REFRESH = 5005; //更新token

    public int status;
    public String message;
    public int tokenCode;
    public String bizFrom;
    public  String userToken;
    public String  userRefreshToken;
    public String json;

    public ResponseStatus(){}

    @Override
    public ResponseStatus fromJson(String json) {
        try {
            return new ResponseStatus(new JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
    }
    /**
     * Keys missing from the object fall back to org.json defaults, 0 or an empty string. A reply
     * without statusCode therefore gives status 0, which matches neither SUCCESS nor ERROR.
     */
    public ResponseStatus(JSONObject fromJson) {
        this.status = fromJson.optInt("statusCode");
        this.message = fromJson.optString("desc");
        this.tokenCode = fromJson.optInt("tokenCode");
        this.bizFrom = fromJson.optString("bizFrom");
        this.tokenCode = fromJson.optInt("tokenCode");
        this.userToken = fromJson.optString("userToken");
        this.userRefreshToken = fromJson.optString("userRefreshToken");
        this.json = fromJson.toString();
    }

    public boolean isSuccess() {
        return this.status == SUCCESS;
    }

    public boolean isTokenOverExpire() {
        return OVEREXPIRE == status;
    }

    public boolean isNeedRefreshToken() {
        return REFRESH == tokenCode;
    }

    @Override
    public String toString() {
        return "ResponseStatus{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public ResponseStatus fromJson(JSONObject jsonObject) {
        return new ResponseStatus(jsonObject);
    }
}
