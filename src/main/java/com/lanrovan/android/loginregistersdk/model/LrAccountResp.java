package com.lanrovan.android.loginregistersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account of an account-server reply; the JSON keys are the field names. user keeps the
 * entry as it came, to be sent back when the user picks among several accounts.
 */
public class LrAccountResp implements Parcelable {
    public JSONObject user;
    public long uid;
    public String userName;
    public String uuid;
    public String email;
    public boolean emailBound;
    public String mobNum;
    public boolean mobNumBound;
    public String token;
    public long tokenExpire;
    public String refreshToken;
    public long refreshTokenExpire;
    public boolean refreshEnabled;

    public void parse(JSONObject json) {
        parseFromJson(json);
    }

    public void parseFromJson(JSONObject json) {
        user = json;
        if (json == null) {
            return;
        }
        uid = json.optLong("uid");
        userName = json.optString("userName");
        uuid = json.optString("uuid");
        email = json.optString("email");
        emailBound = json.optBoolean("emailBound");
        mobNum = json.optString("mobNum");
        mobNumBound = json.optBoolean("mobNumBound");
        token = json.optString("token");
        tokenExpire = json.optLong("tokenExpire");
        refreshToken = json.optString("refreshToken");
        refreshTokenExpire = json.optLong("refreshTokenExpire");
    }

    public LrAccountResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user == null ? null : user.toString());
        dest.writeInt(refreshEnabled ? 1 : 0);
    }

    public static final Creator<LrAccountResp> CREATOR = new Creator<LrAccountResp>() {
        @Override
        public LrAccountResp createFromParcel(Parcel in) {
            LrAccountResp resp = new LrAccountResp();
            String json = in.readString();
            try {
                resp.parseFromJson(json == null ? null : new JSONObject(json));
            } catch (JSONException e) {
                resp.parseFromJson(null);
            }
            resp.refreshEnabled = in.readInt() == 1;
            return resp;
        }

        @Override
        public LrAccountResp[] newArray(int size) {
            return new LrAccountResp[size];
        }
    };
}
